package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import sfmc.SfmcStandIn;

public class ApiRequestTest {
    // A DELETE of several contacts runs through ContactLookupRequest: one POST to actions/delete with all their ids.
    @Test
    public void contactsDeleteSendsTheContactsInOnePost() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", ""))) {
            c.createStatement().executeUpdate("UPSERT INTO Contacts ([Contact.Contact Key]) VALUES ('lk-1')");
            c.createStatement().executeUpdate("UPSERT INTO Contacts ([Contact.Contact Key]) VALUES ('lk-2')");
            int mark = StandIn.server().requests.size();
            assertEquals(2, c.createStatement().executeUpdate("DELETE FROM Contacts WHERE [Contact.Contact Key] IN ('lk-1', 'lk-2')"));
            List<String> posts = new ArrayList<String>();
            for (SfmcStandIn.Logged l : StandIn.server().requests.subList(mark, StandIn.server().requests.size())) {
                if (l.method.equals("POST") && l.path.endsWith("actions/delete")) {
                    posts.add(l.query + " " + l.body);
                }
            }
            assertEquals(1, posts.size());
            assertTrue(posts.get(0), posts.get(0).matches("type=ids \\{\"DeleteOperationType\":\"ContactAndAttributes\",\"values\":\\[\"\\d+\",\"\\d+\"\\]\\}"));
            ResultSet rs = c.createStatement().executeQuery("SELECT [Contact.Contact Key] FROM Contacts WHERE [Contact.Contact Key] IN ('lk-1', 'lk-2')");
            assertTrue(!rs.next());
        }
    }
}
