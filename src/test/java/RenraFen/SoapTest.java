package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SoapTest {
    private static Connection basic() throws Exception {
        return DriverManager.getConnection(StandIn.url("SOAP", "AuthScheme=Basic;User=standin;Password=standin-pass;AccountId=100"));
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

    @Test
    public void selectsSubscribersWithTheFilterSent() throws Exception {
        try (Connection c = basic(); Statement s = c.createStatement()) {
            List<String> found = rows(s.executeQuery("SELECT EmailAddress, Status FROM Subscriber WHERE Status = 'Active'"), "EmailAddress", "Status");
            System.out.println(found);
            System.out.println(StandIn.server().requests);
        }
    }
}
