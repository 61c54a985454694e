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
import java.util.List;
import org.junit.Test;
import sfmc.SfmcStandIn;

// The SOAP stored procedure CreateTriggeredSend (TriggeredSendActivity) with the #TEMP tables, against the SFMC stand-in.
public class TriggeredSendTest {

    private static List<String> soapBodies(int from) throws Exception {
        List<String> bodies = new ArrayList<String>();
        List<SfmcStandIn.Logged> all = StandIn.server().requests;
        for (int i = from; i < all.size(); i++) {
            if (all.get(i).path.endsWith("Service.asmx")) {
                bodies.add(all.get(i).body);
            }
        }
        return bodies;
    }

    @Test
    public void createTriggeredSendSendsTheTempSubscribers() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("SOAP", "")); Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO Subscribers#TEMP (EmailAddress, SubscriberKey) VALUES ('ann@example.com', 'c1')");
            s.executeUpdate("INSERT INTO Subscribers#TEMP (EmailAddress, SubscriberKey) VALUES ('bob@example.com', 'c2')");
            s.executeUpdate("INSERT INTO Attributes#TEMP (Name, Value) VALUES ('Order', '42')");
            // the temporary table is kept by the connection and read back by SELECT
            try (ResultSet rs = s.executeQuery("SELECT SubscriberKey FROM Subscribers#TEMP")) {
                assertTrue(rs.next());
                assertEquals("c1", rs.getString(1));
            }
            int before = StandIn.server().requests.size();
            try (ResultSet rs = s.executeQuery("EXEC CreateTriggeredSend TriggeredSendDefinitionCustomerKey='order-confirm'")) {
                assertTrue(rs.next());
                assertEquals("True", rs.getString("Success"));
                // the row holds the procedure's output only, not the SOAP result's fields
                assertEquals(1, rs.getMetaData().getColumnCount());
                // one result per subscriber sent
                assertTrue(rs.next());
                assertFalse(rs.next());
            }
            List<String> bodies = soapBodies(before);
            String create = bodies.get(bodies.size() - 1);
            assertTrue(create, create.contains("CreateRequest"));
            assertTrue(create, create.contains("<CustomerKey>order-confirm</CustomerKey>"));
            assertTrue(create, create.contains("<EmailAddress>bob@example.com</EmailAddress>"));
            assertTrue(create, create.contains("<Value>42</Value>"));
            // the procedure drops the temporary tables it sent
            try (ResultSet rs = s.executeQuery("SELECT * FROM Subscribers#TEMP")) {
                assertFalse(rs.next());
            }
        }
    }

    @Test
    public void anErrorResultIsRaised() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("SOAP", "")); Statement s = c.createStatement()) {
            s.executeQuery("EXEC CreateTriggeredSend TriggeredSendDefinitionCustomerKey='order-confirm'");
            fail("a triggered send without subscribers was accepted");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("There are no valid subscribers."));
        }
    }
}
