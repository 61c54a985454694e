package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cdata.jdbc.sfmarketingcloud.SFMarketingCloudStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import org.junit.Test;

public class LeftoversRestTest {
    private static ConnectionHolder holder(Connection c) throws Exception {
        return ((SFMarketingCloudStatement) c.createStatement()).getConnectionHolder();
    }

    // The provider runs a SELECT on an AttributeSet_ table and then pushes only =, IN and IS [NOT] down.
    @Test
    public void attributeSetSelectLimitsTheOperators() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", ""))) {
            AttributeSetAwareMetadataProvider provider = new AttributeSetAwareMetadataProvider(holder(c), new HashMap<String, String>());
            RowSource rows = provider.execute(QueryParser.parse("SELECT ContactKey FROM AttributeSet_Email_Addresses WHERE EmailAddress = 'bo@example.com'"), new Object[0], 0);
            assertTrue(rows.next());
            assertEquals("c2", rows.getObject(0));
            assertFalse(rows.next());
            assertTrue(provider.supportsOperator(ComparisonOperator.IN));
            assertFalse(provider.supportsOperator(ComparisonOperator.LIKE));
        }
    }
}
