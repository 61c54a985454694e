package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cdata.jdbc.sfmarketingcloud.SFMarketingCloudConnection;

public class RsbSchemaTest {
    private static final String URL = "jdbc:sfmarketingcloud:Schema=REST;SubDomain=sfmc;AuthScheme=OAuthClient;OAuthClientId=id;OAuthClientSecret=secret";

    private static RsbScript script(String schema, String file) throws RecordException {
        return new RsbScript(file, MarketingCloudSchema.getInstance(schema).lookup(file));
    }

    private static List<String> column(ResultSet rs, String name) throws SQLException {
        List<String> values = new ArrayList<String>();
        while (rs.next()) {
            values.add(rs.getString(name));
        }
        return values;
    }

    @Test
    public void readsTheScriptsWithRawLessThanAndTheApiPrefix() throws Exception {
        RsbScript assets = script("REST", "ASSETS.RSD");
        assertEquals("=,!=,<,<=,>,>=", assets.getColumn("Id").getProperty("other:filters"));
        assertTrue(assets.getColumn("Id").isKey());
        assertEquals("owner_id", assets.getColumn("OwnerId").getProperty("other:internalname"));
        RsbScript history = script("REST", "JOURNEYHISTORY.RSD");
        assertEquals("JourneyHistory", history.getTitle());
        assertEquals(27, history.getColumns().size());
        assertEquals(">,<,>=,<=,=", history.getColumn("TransactionTime").getProperty("other:filters"));
        assertEquals(1, history.getPart("GET").size());
    }

    @Test
    public void readsProcedureInputsAndOutputs() throws Exception {
        RsbScript keyword = script("REST", "CREATEKEYWORD.RSB");
        assertTrue(keyword.isProcedure());
        assertEquals(4, keyword.getInputs().size());
        assertEquals("KeywordId", keyword.getOutputs().get(0).getName());
    }

    @Test
    public void choosesThePartOfTheMethod() throws Exception {
        RsbScript categories = script("REST", "CATEGORIES.RSD");
        assertEquals("salesforcemarketingcloudrestadoUpdate", categories.getPart("MERGE").get(0).get("op"));
        assertFalse(categories.isView());
        try {
            script("REST", "ASSETTYPES.RSD").getPart("POST");
            fail();
        } catch (RecordException e) {
            assertEquals("The view AssetTypes does not support INSERT.", e.getMessage());
        }
        // a script without method parts runs its own elements
        assertEquals(2, script("REST", "SYS_TABLES.RSD").getPart("GET").size());
    }

    @Test
    public void runsSetCallAndPushWithTheInputItem() throws Exception {
        ConnectionSettings settings = new ConnectionSettings("JDBC Driver", "", new java.util.Hashtable<String, Object>());
        settings.getValues().put("schema", "REST");
        RsbScript script = new RsbScript("T.RSD", "<rsb:script><rsb:info title=\"T\"><input name=\"TableName\"/></rsb:info>"
                + "<rsb:set attr=\"TableName\" value=\"Callbacks\"/><rsb:script method=\"GET\">"
                + "<rsb:call op=\"salesforcemarketingcloudrestadoListColumns\" out=\"o\"><rsb:push item=\"o\"/></rsb:call></rsb:script></rsb:script>");
        java.util.Vector<Record> rows = script.run(new ConnectionHolder(settings), "GET", Records.create());
        assertEquals(6, rows.size());
        assertEquals("CallbackId", rows.get(0).get("ColumnName"));
        assertEquals("true", rows.get(0).get("IsKey"));
    }

    @Test
    public void registryNamesTheUnknownOrMissingOp() {
        try {
            OpRegistry.create("noSuchOp");
            fail();
        } catch (RecordException e) {
            assertEquals("The op 'noSuchOp' is not known to the op registry.", e.getMessage());
        }
    }

    @Test
    public void metadataListsTheRestTablesColumnsAndProcedures() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", ""))) {
            DatabaseMetaData md = c.getMetaData();
            List<String> tables = column(md.getTables(null, null, "%", new String[] {"VIEW"}), "TABLE_NAME");
            assertEquals(6, tables.size());
            assertTrue(tables.contains("JourneyHistory"));
            ResultSet columns = md.getColumns(null, null, "Assets", "Id");
            assertTrue(columns.next());
            assertEquals(java.sql.Types.INTEGER, columns.getInt("DATA_TYPE"));
            assertEquals("NO", columns.getString("IS_NULLABLE"));
            assertEquals(3, column(md.getPrimaryKeys(null, null, "JourneyActivities"), "COLUMN_NAME").size());
            assertEquals("[Id]", column(md.getIndexInfo(null, null, "Assets", false, false), "COLUMN_NAME").toString());
            assertEquals(39, column(md.getProcedures(null, null, "%"), "PROCEDURE_NAME").size());
            assertEquals("[LongCode, ShortCode, Keyword, CountryCode, KeywordId]",
                    column(md.getProcedureColumns(null, null, "CreateKeyword", "%"), "COLUMN_NAME").toString());
        }
    }

    @Test
    public void tablesSettingRestrictsTheListing() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", "") + ";Tables=Assets,Journeys;BrowsableSchemas=SFMarketingCloud")) {
            assertEquals("[Assets, Journeys]", column(c.getMetaData().getTables(null, null, "%", new String[] {"TABLE"}), "TABLE_NAME").toString());
        }
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", "") + ";BrowsableSchemas=Other")) {
            assertFalse(c.getMetaData().getTables(null, null, "%", null).next());
        }
    }

    @Test
    public void licenceActivationIsRefused() throws Exception {
        try (Connection c = DriverManager.getConnection(URL)) {
            c.createStatement().execute("EXEC SYS_ACTIVATELICENSE ProductKey='x', FileLocation='x'");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage().startsWith("Licence installation is refused"));
        }
    }

    @Test
    public void clearMetadataCacheForgetsTheScripts() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", ""))) {
            ConnectionHolder holder = c.unwrap(SFMarketingCloudConnection.class).getHolder();
            c.getMetaData().getTables(null, null, "%", null).close();
            assertTrue(holder.getCachedCount() > 10);
            Statement st = c.createStatement();
            st.execute("EXEC SYS_CLEARMETADATACACHE");
            assertEquals(0, holder.getCachedCount());
        }
    }

    @Test
    public void preparedAndCallableStatementsReachTheProcedureOp() throws Exception {
        try (Connection c = DriverManager.getConnection(URL)) {
            PreparedStatement ps = c.prepareStatement("EXEC SYS_CLEARMETADATACACHE CacheType=?");
            ps.setString(1, "Tables");
            assertTrue(ps.execute());
            ps.setString(1, "Nothing");
            try {
                ps.execute();
                fail();
            } catch (SQLException e) {
                assertEquals("The cache type Nothing is not valid.", e.getMessage());
            }
            CallableStatement cs = c.prepareCall("{call CreateKeyword(?, ?, ?)}");
            cs.setString(1, "123");
            cs.setString(2, "456");
            cs.setString(3, "KEY");
            try {
                cs.execute();
                fail();
            } catch (SQLException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("sfmc.auth.marketingcloudapis.com/v2/token"));
            }
        }
    }

    @Test
    public void systemTablesAnswerSqlThroughTheEngine() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", ""))) {
            ResultSet rs = c.createStatement().executeQuery("SELECT TableName, TableType FROM sys_tables WHERE Type = 'VIEW' ORDER BY TableName DESC LIMIT 2");
            assertTrue(rs.next());
            assertEquals("TransactionalMessages", rs.getString(1));
            assertEquals("VIEW", rs.getString("TableType"));
            assertTrue(rs.next());
            assertEquals("SmsStatusCodes", rs.getString(1));
            assertFalse(rs.next());
            PreparedStatement ps = c.prepareStatement("SELECT ColumnName, IsKey FROM sys_tablecolumns WHERE TableName = ? AND IsKey = 'true'");
            ps.setString(1, "JourneyActivities");
            List<String> keys = new ArrayList<String>();
            for (rs = ps.executeQuery(); rs.next(); ) {
                keys.add(rs.getString(1));
            }
            assertEquals("[Id, JourneyId, JourneyVersion]", keys.toString());
            rs = c.createStatement().executeQuery("SELECT * FROM sys_indexes WHERE TableName = 'Assets'");
            assertTrue(rs.next());
            assertEquals("Id|CData|SFMarketingCloud|true|3", rs.getString("ColumnName") + "|" + rs.getString("CatalogName") + "|" + rs.getString("SchemaName")
                    + "|" + rs.getString("IsPrimary") + "|" + rs.getString("Type"));
            assertFalse(rs.next());
            // no table name: the indexes of every table
            rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM sys_indexes");
            assertTrue(rs.next());
            assertEquals(19, rs.getInt(1));
        }
    }

    @Test
    public void missingOpsUnknownTablesAndProceduresFailClearly() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", ""))) {
            try {
                c.createStatement().executeQuery("SELECT * FROM NoSuchTable");
                fail();
            } catch (SQLException e) {
                assertEquals("The table 'NoSuchTable' does not exist in the REST schema.", e.getMessage());
            }
            try {
                c.createStatement().execute("EXEC NoSuchProc");
                fail();
            } catch (SQLException e) {
                assertEquals("The stored procedure 'NoSuchProc' does not exist in the REST schema.", e.getMessage());
            }
        }
    }

    @Test
    public void connectOnOpenRunsSysConnect() {
        try {
            DriverManager.getConnection(URL + ";ConnectOnOpen=true");
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("v2/token"));
        }
    }
}
