package RenraFen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import sfmc.SfmcStandIn;

public class RestWriteTest {
    private static int update(String extra, String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", extra))) {
            return c.createStatement().executeUpdate(sql);
        }
    }

    private static List<String> query(String sql) throws Exception {
        List<String> values = new ArrayList<String>();
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", "")); ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                values.add(rs.getString(1));
            }
        }
        return values;
    }

    // The write requests the stand-in received since the mark, as "METHOD /path body".
    private static List<String> since(int mark) throws Exception {
        List<String> found = new ArrayList<String>();
        for (SfmcStandIn.Logged l : StandIn.server().requests.subList(mark, StandIn.server().requests.size())) {
            if (!l.method.equals("GET") && !l.path.equals("/v2/token") && !l.path.endsWith("/query")) {
                found.add(l.method + " " + l.path + " " + l.body);
            }
        }
        return found;
    }

    private static void refused(String extra, String sql, String message) throws Exception {
        try {
            update(extra, sql);
            fail(sql);
        } catch (SQLException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void insertAddsACategory() throws Exception {
        int mark = StandIn.server().requests.size();
        assertEquals(1, update("", "INSERT INTO Categories (Name, ParentId) VALUES ('Ins folder', 1)"));
        assertEquals("[1]", query("SELECT ParentId FROM Categories WHERE Name = 'Ins folder'").toString());
        assertEquals("[POST /asset/v1/content/categories {\"name\":\"Ins folder\",\"parentid\":1}]", since(mark).toString());
    }

    @Test
    public void insertBuildsArrayAndNestedBodies() throws Exception {
        int mark = StandIn.server().requests.size();
        update("", "INSERT INTO Assets (Name, CustomerKey, TypeName, TypeId, Tags, Data) VALUES ('Ins block', 'ins-1', 'textblock', 197, '\"a\",\"b\"', '{\"email\": {\"x\": 1}}')");
        assertEquals("[POST /asset/v1/content/assets {\"customerkey\":\"ins-1\",\"data\":{\"email\": {\"x\": 1}},\"name\":\"Ins block\",\"tags\":[\"a\",\"b\"],"
            + "\"assettype\":{\"id\":197,\"name\":\"textblock\"}}]", since(mark).toString());
        assertEquals("[[\"a\",\"b\"]]", query("SELECT Tags FROM Assets WHERE Name = 'Ins block'").toString());
        mark = StandIn.server().requests.size();
        update("", "INSERT INTO CampaignAssets (CampaignId, Type, ItemId) VALUES (11, 'EMAIL', '101,102')");
        assertTrue(since(mark).toString(), since(mark).get(0).contains("\"ids\":[\"101\",\"102\"]"));
    }

    @Test
    public void insertIntoCampaignsAndCallbacks() throws Exception {
        int mark = StandIn.server().requests.size();
        update("", "INSERT INTO Campaigns (Name, CampaignCode) VALUES ('Ins campaign', 'IC')");
        update("", "INSERT INTO Callbacks (CallbackName, Url) VALUES ('Ins cb', 'https://example.com/ins')");
        assertEquals("[IC]", query("SELECT CampaignCode FROM Campaigns WHERE Name = 'Ins campaign'").toString());
        assertEquals("[https://example.com/ins]", query("SELECT Url FROM Callbacks WHERE CallbackName = 'Ins cb'").toString());
        // callbacks are posted as an array
        assertTrue(since(mark).get(1), since(mark).get(1).startsWith("POST /platform/v1/ens-callbacks [{"));
        String id = query("SELECT Id FROM Campaigns WHERE Name = 'Ins campaign'").get(0);
        mark = StandIn.server().requests.size();
        assertEquals(1, update("", "UPDATE Campaigns SET Name = 'Upd campaign' WHERE Id = '" + id + "'"));
        assertEquals("[IC]", query("SELECT CampaignCode FROM Campaigns WHERE Name = 'Upd campaign'").toString());
        assertEquals(1, update("", "DELETE FROM Campaigns WHERE Id = '" + id + "'"));
        assertEquals(0, query("SELECT Id FROM Campaigns WHERE Id = '" + id + "'").size());
        // a campaign is patched by its id
        assertEquals("[PATCH /hub/v1/campaigns/" + id + " {\"name\":\"Upd campaign\"}, DELETE /hub/v1/campaigns/" + id + " ]", since(mark).toString());
    }

    @Test
    public void writesAnsweredWithoutAnIdSucceed() throws Exception {
        assertEquals(1, update("", "INSERT INTO SendDefinitions (DefinitionKey, Name, ContentCustomerKey, SubscriptionsList) VALUES ('sd-ins', 'Ins def', 'welcome-html', 'All')"));
        assertEquals("[Ins def]", query("SELECT Name FROM SendDefinitions WHERE DefinitionKey = 'sd-ins'").toString());
        assertEquals(1, update("", "DELETE FROM SendDefinitions WHERE DefinitionKey = 'sd-ins'"));
        assertEquals(0, query("SELECT Name FROM SendDefinitions WHERE DefinitionKey = 'sd-ins'").size());
        // the OTT API answers with the registered attributes
        assertEquals(1, update("", "INSERT INTO FacebookMessengerProperties (PageId, ApplicationId, ApplicationSecret, PageName, PageAccessToken, CallbackVerifyToken, "
            + "EndpointUrl, ApiVersion) VALUES ('fb-ins', 'app', 's', 'Ins page', 't', 'v', 'https://example.com/fb', 'v2')"));
        assertEquals("[Ins page]", query("SELECT PageName FROM FacebookMessengerProperties WHERE PageId = 'fb-ins'").toString());
    }

    @Test
    public void booleanIsSentAsJsonBoolean() throws Exception {
        update("", "INSERT INTO Campaigns (Name, CampaignCode, Favorite) VALUES ('Fav campaign', 'FC', true)");
        assertEquals("[true]", query("SELECT Favorite FROM Campaigns WHERE Name = 'Fav campaign'").toString());
    }

    @Test
    public void routeKeysOfChildRowsAreSent() throws Exception {
        update("", "INSERT INTO CampaignAssets (CampaignId, Type, ItemId) VALUES (12, 'EMAIL', '105')");
        String id = query("SELECT Id FROM CampaignAssets WHERE CampaignId = 12").get(0);
        assertEquals(1, update("", "DELETE FROM CampaignAssets WHERE CampaignId = 12 AND Id = " + id));
        assertEquals(0, query("SELECT Id FROM CampaignAssets WHERE CampaignId = 12").size());
        // a journey's activity is written into its journey, named by JourneyId and JourneyVersion
        assertEquals(1, update("", "INSERT INTO JourneyActivities (JourneyId, JourneyVersion, Key, Name, Type, Arguments, ConfigurationArguments) "
            + "VALUES ('j-2', 2, 'WAIT-9', 'Wait 9 days', 'WAIT', '{}', '{}')"));
        assertEquals(1, update("", "UPDATE JourneyActivities SET Name = 'Send offer 2' WHERE JourneyId = 'j-2' AND JourneyVersion = 2 AND Id = 'a-3'"));
        assertEquals("[Send offer 2, Wait 9 days]", query("SELECT Name FROM JourneyActivities WHERE JourneyId = 'j-2' ORDER BY Name").toString());
    }

    @Test
    public void updateAndDeleteChangeAndRemoveTheRow() throws Exception {
        update("", "INSERT INTO Categories (Name, ParentId) VALUES ('Upd folder', 1)");
        String id = query("SELECT Id FROM Categories WHERE Name = 'Upd folder'").get(0);
        int mark = StandIn.server().requests.size();
        assertEquals(1, update("", "UPDATE Categories SET Name = 'Upd folder 2' WHERE Id = " + id));
        assertEquals("[Upd folder 2]", query("SELECT Name FROM Categories WHERE Id = " + id).toString());
        assertEquals(1, update("", "DELETE FROM Categories WHERE Id = " + id));
        assertEquals(0, query("SELECT Name FROM Categories WHERE Id = " + id).size());
        // a category is put whole: the item as the API holds it, with the new values
        assertEquals("[PUT /asset/v1/content/categories/" + id + " {\"name\":\"Upd folder 2\",\"parentId\":1,\"id\":" + id + "}, DELETE /asset/v1/content/categories/" + id + " ]",
            since(mark).toString());
    }

    @Test
    public void routeAndMethodPerTable() throws Exception {
        int mark = StandIn.server().requests.size();
        update("", "UPDATE Assets SET Name = 'Logo image' WHERE Id = 103");
        update("", "UPDATE Callbacks SET Url = 'https://example.com/events' WHERE CallbackId = 'cb-1'");
        List<String> sent = since(mark);
        assertTrue(sent.get(0), sent.get(0).startsWith("PATCH /asset/v1/content/assets/103 "));
        assertTrue(sent.get(1), sent.get(1).startsWith("PUT /platform/v1/ens-callbacks [{"));
        // a journey is put whole, named by its key and version
        mark = StandIn.server().requests.size();
        update("", "UPDATE Journeys SET Description = 'put whole' WHERE Id = 'j-2'");
        sent = since(mark);
        assertTrue(sent.toString(), sent.get(0).startsWith("PUT /interaction/v1/interactions {") && sent.get(0).contains("\"key\":\"winback\"")
            && sent.get(0).contains("\"version\":2") && sent.get(0).contains("\"description\":\"put whole\""));
    }

    @Test
    public void aJourneyInsertKeepsTheGivenWorkflowApiVersion() throws Exception {
        int mark = StandIn.server().requests.size();
        assertEquals(1, update("", "INSERT INTO Journeys (WorkflowApiVersion, Name) VALUES (2, 'Ins journey v2')"));
        assertTrue(since(mark).toString(), since(mark).get(0).contains("\"workflowapiversion\":2"));
    }

    @Test
    public void multiRowInsertAndBatchAllLand() throws Exception {
        assertEquals(2, update("", "INSERT INTO Categories (Name, ParentId) VALUES ('Multi a', 1), ('Multi b', 1)"));
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", "BatchSize=2"))) {
            PreparedStatement ps = c.prepareStatement("INSERT INTO Categories (Name, ParentId) VALUES (?, ?)");
            for (String name : new String[] {"Batch a", "Batch b", "Batch c"}) {
                ps.setString(1, name);
                ps.setInt(2, 4);
                ps.addBatch();
            }
            assertArrayEquals(new int[] {1, 1, 1}, ps.executeBatch());
        }
        assertEquals("[Batch a, Batch b, Batch c, Multi a, Multi b]",
            query("SELECT Name FROM Categories WHERE Name LIKE 'Multi%' OR Name LIKE 'Batch%' ORDER BY Name").toString());
    }

    @Test
    public void refusedAsTheCodeRefuses() throws Exception {
        refused("", "INSERT INTO Categories (Id, Name, ParentId) VALUES (9, 'x', 1)", "The column Id of Categories is read-only and cannot be set.");
        refused("", "UPDATE Categories SET Id = 9 WHERE Id = 1", "Unable to update the key column, the data source does not allow it to be updated.");
        refused("Readonly=true", "INSERT INTO Categories (Name, ParentId) VALUES ('x', 1)", "The connection is read-only (Readonly=true): INSERT on Categories is refused.");
        refused("", "INSERT INTO Categories (Name, ParentId, Nope) VALUES ('Nope folder', 1, 'y')", "Unknown column 'Nope'.");
        assertEquals(0, query("SELECT Id FROM Categories WHERE Name = 'Nope folder'").size());
        try (Connection c = DriverManager.getConnection(StandIn.url("SOAP", ""))) {
            c.createStatement().executeUpdate("UPDATE DataExtensionObject_Customers SET Nope = 'x' WHERE CustomerId = 1");
            fail();
        } catch (SQLException e) {
            assertEquals("Unknown column 'Nope'.", e.getMessage());
        }
        int mark = StandIn.server().requests.size();
        refused("", "INSERT INTO Categories (ParentId) VALUES (1)", "HTTP 400: The field 'name' is required. (error code 10003)");
        assertEquals(1, since(mark).size());
    }

    @Test
    public void updateOrDeleteWithoutTheKeyIsRefused() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", ""))) {
            ConnectionHolder holder = ((cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection) c).getHolder();
            Record values = Records.create();
            values.put("Name", "no key");
            try {
                holder.update("Categories", values);
                fail();
            } catch (RecordException e) {
                assertEquals("The key column Id is required to UPDATE a row of Categories.", e.getMessage());
            }
        }
    }

    @Test
    public void upsertIntoContactsGoesThroughTheContactsApi() throws Exception {
        int mark = StandIn.server().requests.size();
        update("", "UPSERT INTO Contacts ([Contact.Contact Key], [Loyalty.Points]) VALUES ('ups-1', '7')");
        assertEquals("[PATCH /contacts/v1/contacts {\"contactKey\":\"ups-1\",\"attributeSets\":[{\"name\":\"Loyalty\",\"items\":[{\"values\":[{\"name\":\"Points\",\"value\":7}]}]}]}]",
            since(mark).toString());
        assertEquals("[7]", query("SELECT Points FROM AttributeSet_Loyalty WHERE ContactKey = 'ups-1'").toString());
        mark = StandIn.server().requests.size();
        assertEquals(1, update("", "DELETE FROM Contacts WHERE [Contact.Contact Key] = 'ups-1'"));
        assertTrue(since(mark).toString(), since(mark).get(1).startsWith("POST /contacts/v1/contacts/actions/delete {\"DeleteOperationType\":\"ContactAndAttributes\",\"values\":["));
        assertEquals(0, query("SELECT Points FROM AttributeSet_Loyalty WHERE ContactKey = 'ups-1'").size());
    }

    @Test
    public void attributeSetRowsAreWrittenAsContacts() throws Exception {
        assertEquals(1, update("", "UPSERT INTO AttributeSet_Loyalty (ContactKey, Points) VALUES ('as-1', '99')"));
        assertEquals(1, update("", "INSERT INTO AttributeSet_Email_Addresses (ContactKey, EmailAddress) VALUES ('as-1', 'as@example.com')"));
        assertEquals("[99]", query("SELECT Points FROM AttributeSet_Loyalty WHERE ContactKey = 'as-1'").toString());
        assertEquals("[as-1]", query("SELECT ContactKey FROM AttributeSet_Email_Addresses WHERE EmailAddress = 'as@example.com'").toString());
    }
}
