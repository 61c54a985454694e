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

    @Test
    public void scratch() throws Exception {
        try (Connection c = basic(";PageSize=1"); Statement s = c.createStatement()) {
            System.out.println(rows(c.getMetaData().getTables(null, null, "%", null), "TABLE_NAME", "TABLE_TYPE"));
            System.out.println(rows(c.getMetaData().getColumns(null, null, "DataExtensionObject_Customers", null), "COLUMN_NAME", "TYPE_NAME"));
            System.out.println(rows(s.executeQuery("SELECT * FROM DataExtensionObject_Customers"), "CustomerId", "Email"));
            int before = StandIn.server().requests.size();
            System.out.println(rows(s.executeQuery("SELECT ID, EmailAddress FROM Subscriber WHERE Status = 'Active' OR EmailAddress LIKE 'b%' OR ID IN (1, 2)"), "ID", "EmailAddress"));
            for (Object r : StandIn.server().requests.subList(before, StandIn.server().requests.size())) {
                String t = r.toString();
                if (t.contains("<ObjectType>Subscriber") || t.contains("ContinueRequest")) System.out.println(t.substring(t.indexOf("<SOAP-ENV:Body>")).replaceAll("\\s+", " "));
            }
        }
    }
}
