package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sfmc.SfmcStandIn;

public class SoapTest {
    private static Connection basic(String extra) throws Exception {
        return DriverManager.getConnection(StandIn.url("SOAP", "AuthScheme=Basic;User=standin;Password=standin-pass;AccountId=100" + extra));
    }

    private static List<String> rows(ResultSet rs, String... columns) throws Exception {
        List<String> found = new ArrayList<String>();
        while (rs.next()) {
            StringBuilder row = new StringBuilder();
            for (String c : columns) {
                row.append(row.length() == 0 ? "" : "|").append(rs.getString(c));
            }
            found.add(row.toString());
        }
        return found;
    }

    // The SOAP bodies of the Retrieve requests of an object type the stand-in received since the mark.
    private static List<String> retrieves(int mark, String objectType) throws Exception {
        List<String> found = new ArrayList<String>();
        List<SfmcStandIn.Logged> all = StandIn.server().requests;
        for (SfmcStandIn.Logged r : all.subList(mark, all.size())) {
            if (r.body.contains("<RetrieveRequestMsg") && (r.body.contains("<ObjectType>" + objectType + "</ObjectType>") || r.body.contains("<ContinueRequest>"))) {
                found.add(r.body.substring(r.body.indexOf("<RetrieveRequestMsg")).replaceAll(">\\s+<", "><"));
            }
        }
        return found;
    }

    @Test
    public void listsTheSoapObjectsAndTheDataExtensions() throws Exception {
        try (Connection c = basic("")) {
            List<String> tables = rows(c.getMetaData().getTables(null, null, "%", null), "TABLE_NAME", "TABLE_TYPE");
            assertTrue(tables.contains("Subscriber|TABLE"));
            assertTrue(tables.contains("DataExtensionObject_Customers|TABLE"));
            assertTrue(tables.contains("DataFolder|VIEW"));
        }
    }

    @Test
    public void aTableNamePatternTakesTheEscapeString() throws Exception {
        try (Connection c = basic("")) {
            String escape = c.getMetaData().getSearchStringEscape();
            assertEquals(Arrays.asList("DataExtensionObject_Customers"),
                    rows(c.getMetaData().getTables(null, null, "DataExtensionObject" + escape + "_Customers", null), "TABLE_NAME"));
        }
    }

    @Test
    public void aCorrelatedSubqueryReadsTheOuterColumn() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            assertEquals(Arrays.asList("1|2", "2|0", "3|1"), rows(s.executeQuery(
                    "SELECT ID, (SELECT COUNT(*) FROM OpenEvent o WHERE o.SubscriberKey = s.SubscriberKey) AS Opens FROM Subscriber s"), "ID", "Opens"));
        }
    }

    @Test
    public void listsTheFieldsOfADataExtensionWithTheirTypes() throws Exception {
        try (Connection c = basic("")) {
            assertEquals(Arrays.asList("CustomerId|INTEGER", "Email|VARCHAR", "City|VARCHAR", "ClientId|VARCHAR"),
                    rows(c.getMetaData().getColumns(null, null, "DataExtensionObject_Customers", null), "COLUMN_NAME", "TYPE_NAME"));
        }
    }

    @Test
    public void selectsSubscribersWithTheFilterInTheRetrieve() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            int mark = StandIn.server().requests.size();
            assertEquals(Arrays.asList("ann@example.com|Active", "cy@example.com|Active"),
                    rows(s.executeQuery("SELECT EmailAddress, Status FROM Subscriber WHERE Status = 'Active'"), "EmailAddress", "Status"));
            String body = retrieves(mark, "Subscriber").get(0);
            assertTrue(body, body.contains("<Properties>EmailAddress</Properties><Properties>Status</Properties>"));
            assertTrue(body, body.contains("<Filter xsi:type=\"SimpleFilterPart\"><Property>Status</Property><SimpleOperator>equals</SimpleOperator><Value>Active</Value></Filter>"));
        }
    }

    @Test
    public void readsTheRowsOfADataExtension() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            int mark = StandIn.server().requests.size();
            assertEquals(Arrays.asList("1|ann@example.com", "3|cy@example.com"),
                    rows(s.executeQuery("SELECT CustomerId, Email FROM DataExtensionObject_Customers WHERE City = 'Oslo'"), "CustomerId", "Email"));
            assertTrue(retrieves(mark, "DataExtensionObject\\[Customers-Key\\]".replace("\\", "")).get(0).contains("<Property>City</Property>"));
        }
    }

    @Test
    public void pagesThroughAllRowsOnceAndStopsWhenTheAnswerIsComplete() throws Exception {
        try (Connection c = basic(";PageSize=1"); Statement s = c.createStatement()) {
            int mark = StandIn.server().requests.size();
            assertEquals(Arrays.asList("1", "2", "3"), rows(s.executeQuery("SELECT ID FROM Subscriber"), "ID"));
            List<String> bodies = retrieves(mark, "Subscriber");
            // the first Retrieve, then one ContinueRequest per page left; the last page says OK and ends the loop
            assertEquals(3, bodies.size());
            assertTrue(bodies.get(0).contains("<Options><BatchSize>1</BatchSize></Options>"));
            assertTrue(bodies.get(2).contains("<ContinueRequest>"));
        }
    }

    @Test
    public void sendsAndOrInAndLikeAsFilterParts() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            int mark = StandIn.server().requests.size();
            assertEquals(Arrays.asList("2", "3"), rows(s.executeQuery(
                    "SELECT ID FROM Subscriber WHERE (Status = 'Active' AND ID > 1) OR EmailAddress LIKE 'bo%' OR ID IN (7, 8)"), "ID"));
            assertTrue(retrieves(mark, "Subscriber").get(0).contains("<Filter xsi:type=\"ComplexFilterPart\"><LeftOperand xsi:type=\"ComplexFilterPart\">"
                    + "<LeftOperand xsi:type=\"ComplexFilterPart\"><LeftOperand xsi:type=\"SimpleFilterPart\"><Property>Status</Property><SimpleOperator>equals</SimpleOperator><Value>Active</Value></LeftOperand>"
                    + "<LogicalOperator>AND</LogicalOperator><RightOperand xsi:type=\"SimpleFilterPart\"><Property>ID</Property><SimpleOperator>greaterThan</SimpleOperator><Value>1</Value></RightOperand></LeftOperand>"
                    + "<LogicalOperator>OR</LogicalOperator><RightOperand xsi:type=\"SimpleFilterPart\"><Property>EmailAddress</Property><SimpleOperator>like</SimpleOperator><Value>bo%</Value></RightOperand></LeftOperand>"
                    + "<LogicalOperator>OR</LogicalOperator><RightOperand xsi:type=\"SimpleFilterPart\"><Property>ID</Property><SimpleOperator>IN</SimpleOperator><Value>7</Value><Value>8</Value></RightOperand></Filter>"));
        }
    }

    @Test
    public void leavesIsNullToTheEngine() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            int mark = StandIn.server().requests.size();
            assertEquals(Arrays.asList(), rows(s.executeQuery("SELECT ID FROM Subscriber WHERE Status IS NULL"), "ID"));
            assertFalse(retrieves(mark, "Subscriber").get(0).contains("<Filter"));
        }
    }

    @Test
    public void filtersByNotEqualsInTheRetrieve() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            assertEquals(Arrays.asList("2|Unsubscribed"), rows(s.executeQuery("SELECT ID, Status FROM Subscriber WHERE Status <> 'Active'"), "ID", "Status"));
        }
    }

    @Test
    public void readsSendsTheirEventsAndAnObjectWithoutRows() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            assertEquals(Arrays.asList("901|Hello again"), rows(s.executeQuery("SELECT * FROM Send WHERE ID = 901"), "ID", "Subject"));
            assertEquals(Arrays.asList("c1|Open", "c3|Open"), rows(s.executeQuery("SELECT * FROM OpenEvent WHERE SendID = 900"), "SubscriberKey", "EventType"));
            assertEquals(Arrays.asList("c2|SoftBounce|452"), rows(s.executeQuery("SELECT * FROM BounceEvent WHERE SendID = 900"), "SubscriberKey", "EventType", "SMTPCode"));
            ResultSet zones = s.executeQuery("SELECT * FROM TimeZone");
            assertEquals("Name", zones.getMetaData().getColumnName(7));
            assertFalse(zones.next());
        }
    }

    @Test
    public void testsTheConnectionWithTheUserToken() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            int mark = StandIn.server().requests.size();
            assertFalse(s.executeQuery("SELECT * FROM Sys_Connect").next());
            String body = StandIn.server().requests.get(mark).body;
            assertTrue(body, body.contains("<o:Username>standin</o:Username>") && body.contains(">standin-pass</o:Password>"));
        }
    }

    @Test
    public void sendsTheOAuthTokenAsFueloauth() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("SOAP", "")); Statement s = c.createStatement()) {
            int mark = StandIn.server().requests.size();
            assertEquals(Arrays.asList("2|bo@example.com"), rows(s.executeQuery("SELECT CustomerId, Email FROM DataExtensionObject_Customers WHERE City = 'Bergen'"), "CustomerId", "Email"));
            String body = retrieves(mark, "DataExtensionObject[Customers-Key]").get(0);
            assertTrue(body, StandIn.server().requests.get(StandIn.server().requests.size() - 1).body.matches("(?s).*<fueloauth>[-0-9a-f]+</fueloauth>.*"));
        }
    }

    @Test
    public void sendsTheRenewedTokenOnceTheFirstExpired() throws Exception {
        System.setProperty("sfmc.tokenSeconds", "2");
        try (Connection c = DriverManager.getConnection(StandIn.url("SOAP", "")); Statement s = c.createStatement()) {
            s.executeQuery("SELECT ID FROM Subscriber WHERE ID = 1").close();
            System.clearProperty("sfmc.tokenSeconds");
            Thread.sleep(2100);
            assertEquals(Arrays.asList("1"), rows(s.executeQuery("SELECT ID FROM Subscriber WHERE ID = 1"), "ID"));
        } finally {
            System.clearProperty("sfmc.tokenSeconds");
        }
    }

    @Test
    public void aWrongPasswordFailsWithTheSoapFault() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("SOAP", "AuthScheme=Basic;User=standin;Password=wrong;AccountId=100"));
                Statement s = c.createStatement()) {
            s.executeQuery("SELECT ID FROM Subscriber");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Login Failed"));
        }
    }

    // The SOAP bodies of the Create/Update/Delete requests the stand-in received since the mark.
    private static List<String> writes(int mark) throws Exception {
        List<String> found = new ArrayList<String>();
        List<SfmcStandIn.Logged> all = StandIn.server().requests;
        for (SfmcStandIn.Logged r : all.subList(mark, all.size())) {
            if (r.body.matches("(?s).*<(Create|Update|Delete)Request.*")) {
                found.add(r.body.substring(r.body.indexOf("<SOAP-ENV:Body>") + 15, r.body.indexOf("</SOAP-ENV:Body>")).replaceAll(">\\s+<", "><"));
            }
        }
        return found;
    }

    @Test
    public void insertsUpdatesAndDeletesASubscriber() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            int mark = StandIn.server().requests.size();
            assertEquals(1, s.executeUpdate("INSERT INTO Subscriber (SubscriberKey, EmailAddress, Status) VALUES ('c7', 'dee@example.com', 'Active')"));
            assertEquals(1, s.executeUpdate("UPDATE Subscriber SET Status = 'Unsubscribed' WHERE SubscriberKey = 'c7'"));
            assertEquals(Arrays.asList("dee@example.com|Unsubscribed"),
                    rows(s.executeQuery("SELECT EmailAddress, Status FROM Subscriber WHERE SubscriberKey = 'c7'"), "EmailAddress", "Status"));
            assertEquals(1, s.executeUpdate("DELETE FROM Subscriber WHERE SubscriberKey = 'c7'"));
            assertEquals(Arrays.asList(), rows(s.executeQuery("SELECT ID FROM Subscriber WHERE SubscriberKey = 'c7'"), "ID"));
            List<String> bodies = writes(mark);
            assertTrue(bodies.get(0), bodies.get(0).startsWith("<CreateRequest xmlns=\"http://exacttarget.com/wsdl/partnerAPI\"><Objects xsi:type=\"Subscriber\">"
                    + "<Client><ID>100</ID></Client><SubscriberKey>c7</SubscriberKey><EmailAddress>dee@example.com</EmailAddress><Status>Active</Status></Objects>"));
            assertTrue(bodies.get(1), bodies.get(1).contains("<SubscriberKey>c7</SubscriberKey><Status>Unsubscribed</Status>"));
            assertTrue(bodies.get(2), bodies.get(2).startsWith("<DeleteRequest"));
        }
    }

    @Test
    public void insertsUpdatesAndDeletesADataExtensionRow() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            int mark = StandIn.server().requests.size();
            assertEquals(1, s.executeUpdate("INSERT INTO DataExtensionObject_Customers (CustomerId, Email, City) VALUES (8, 'h@example.com', 'Bergen')"));
            assertEquals(1, s.executeUpdate("UPDATE DataExtensionObject_Customers SET City = 'Tromso' WHERE CustomerId = 8"));
            assertEquals(Arrays.asList("h@example.com|Tromso"),
                    rows(s.executeQuery("SELECT Email, City FROM DataExtensionObject_Customers WHERE CustomerId = 8"), "Email", "City"));
            assertEquals(1, s.executeUpdate("DELETE FROM DataExtensionObject_Customers WHERE CustomerId = 8"));
            assertEquals(Arrays.asList("1", "2", "3"), rows(s.executeQuery("SELECT CustomerId FROM DataExtensionObject_Customers"), "CustomerId"));
            List<String> bodies = writes(mark);
            assertTrue(bodies.get(0), bodies.get(0).contains("<Objects xsi:type=\"DataExtensionObject\"><Properties><Property><Name>CustomerId</Name><Value>8</Value></Property>"));
            assertTrue(bodies.get(0), bodies.get(0).contains("<CustomerKey>Customers-Key</CustomerKey>"));
            assertTrue(bodies.get(2), bodies.get(2).contains("<Keys><Key><Name>CustomerId</Name><Value>8</Value></Key></Keys>"));
        }
    }

    @Test
    public void aReadOnlyConnectionRefusesWrites() throws Exception {
        int mark = StandIn.server().requests.size();
        try (Connection c = basic(";Readonly=true"); Statement s = c.createStatement()) {
            s.executeUpdate("DELETE FROM DataExtensionObject_Customers WHERE CustomerId = 1");
            fail();
        } catch (SQLException e) {
            assertEquals("The connection is read-only (Readonly=true): DELETE on DataExtensionObject_Customers is refused.", e.getMessage());
        }
        assertTrue(writes(mark).isEmpty());
    }

    @Test
    public void systemTablesAnswerSql() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            assertEquals(Arrays.asList("Subscriber|CData|TABLE"), rows(s.executeQuery("SELECT * FROM sys_tables WHERE TableName = 'Subscriber'"), "TableName", "CatalogName", "TableType"));
            assertEquals(Arrays.asList("Client_ID|Int", "ID|Int", "SubscriberKey|string"),
                    rows(s.executeQuery("SELECT * FROM sys_tablecolumns WHERE TableName = 'Subscriber' AND IsKey = 'true'"), "ColumnName", "SystemDataType"));
            assertEquals(Arrays.asList("PK_List_Client_ID|CData|SFMarketingCloud|true|3", "PK_List_ID|CData|SFMarketingCloud|true|3"),
                    rows(s.executeQuery("SELECT * FROM sys_indexes WHERE TableName = 'List'"), "IndexName", "CatalogName", "SchemaName", "IsPrimary", "Type"));
        }
    }

    @Test
    public void aRefusedWriteFailsWithTheApiMessage() throws Exception {
        try (Connection c = basic(""); Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO Subscriber (SubscriberKey, EmailAddress) VALUES ('c1', 'again@example.com')");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("The SubscriberKey c1 already exists."));
        }
    }

    @Test
    public void aFilterOnAnUnknownFieldFailsWithTheApiMessage() throws Exception {
        java.util.Hashtable<String, Object> values = new java.util.Hashtable<String, Object>();
        for (String[] p : new String[][] {{"Schema", "SOAP"}, {"AuthScheme", "Basic"}, {"User", "standin"}, {"Password", "standin-pass"}, {"SubDomain", "sfmc"},
                {"CustomSOAPSubDomain", "localhost:" + StandIn.server().port()}, {"SSLServerCert", SfmcStandIn.certFile().getAbsolutePath()}}) {
            values.put(p[0], p[1]);
        }
        ConnectionHolder holder = new ConnectionHolder(new ConnectionSettings("JDBC Driver", "", values));
        Record request = Records.create();
        request.put("ServerUrl", holder.getBaseUrl());
        request.put("requesttype", "Retrieve");
        request.put("ObjectType", "Subscriber");
        request.put("SelectedFields", "<Properties>ID</Properties>");
        request.put("CriteriaFilters", "<Filter xsi:type=\"SimpleFilterPart\"><Property>Nope</Property><SimpleOperator>equals</SimpleOperator><Value>1</Value></Filter>");
        try {
            new RecordBuilder(holder, Records.create()).runRequest(new SoapRequestHandler(), request);
            fail();
        } catch (RecordException e) {
            assertEquals("Error: The Filter Property 'Nope' is not a retrievable property.", e.getMessage());
        }
    }
}
