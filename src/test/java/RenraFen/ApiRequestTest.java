package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cdata.jdbc.sfmarketingcloud.SFMarketingCloudStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import sfmc.SfmcStandIn;

public class ApiRequestTest {
    // The contacts delete of ContactLookupRequest: two contacts in one POST, one result row per contact.
    @Test
    public void contactLookupDeletesTheContactsInOnePost() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", ""))) {
            c.createStatement().executeUpdate("UPSERT INTO Contacts ([Contact.Contact Key]) VALUES ('lk-1')");
            c.createStatement().executeUpdate("UPSERT INTO Contacts ([Contact.Contact Key]) VALUES ('lk-2')");
            ConnectionHolder holder = ((SFMarketingCloudStatement) c.createStatement()).getConnectionHolder();
            Record input = Records.create();
            input.append("Contact.Contact Key", "lk-1");
            input.append("Contact.Contact Key", "lk-2");
            RecordBuilder builder = new RecordBuilder(holder, input);
            builder.setObject("table", "Contacts");
            builder.setObject("method", "DELETE");
            int mark = StandIn.server().requests.size();
            new ContactLookupRequest().execute(builder);
            List<String> posts = new ArrayList<String>();
            for (SfmcStandIn.Logged l : StandIn.server().requests.subList(mark, StandIn.server().requests.size())) {
                if (l.method.equals("POST") && l.path.endsWith("actions/delete")) {
                    posts.add(l.body);
                }
            }
            assertEquals(1, posts.size());
            assertTrue(posts.get(0), posts.get(0).contains("\"values\":[\"lk-1\",\"lk-2\"]"));
            List<String> keys = new ArrayList<String>();
            for (Record r : builder.getRows()) {
                if (r.get("Contact.Contact Key") != null) {
                    keys.add(r.get("Success") + " " + r.get("Contact.Contact Key"));
                }
            }
            assertTrue(keys.toString(), keys.contains("true lk-1") && keys.contains("true lk-2"));
        }
    }
}
