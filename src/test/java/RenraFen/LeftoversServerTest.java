package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

// The leftover MySQL server files: the compressed protocol (CompressAndWriteTask) with MariaDB Connector/J as the client,
// behind the licence check like MySqlServerTest (the test's own socket hands each client to createSession).
public class LeftoversServerTest {
    private static MySqlServer server;
    private static int port;

    @BeforeClass
    public static void setUp() throws Exception {
        server = new MySqlServer();
        server.setOption("User", "admin");
        server.setOption("Password", "secret");
        server.setOption("UseCompression", Boolean.TRUE);
        server.setOption("ResetSchemaCacheOnDDL", Boolean.TRUE);
        server.registerServices();
        final ServerSocket listener = new ServerSocket(0);
        port = listener.getLocalPort();
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    final Socket socket = listener.accept();
                    new Thread(() -> server.createSession("test").handle(socket)).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    static Connection connect(String options) throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://localhost:" + port + "/?user=admin&password=secret" + options);
    }

    @Test
    public void compressedProtocolCarriesQueriesAndResults() throws Exception {
        try (Connection c = connect("&useCompression=true")) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < 40; i++) {
                text.append("abcdef");
            }
            ResultSet rs = c.createStatement().executeQuery("SELECT '" + text + "' AS t, @@version AS v");
            assertTrue(rs.next());
            assertEquals(text.toString(), rs.getString(1));
            assertTrue(rs.getString(2).length() > 0);
        }
    }

    // DROP SCHEMA (DropSchemaCommand): the database is gone; the server's own schemas are refused.
    @Test
    public void dropSchemaRemovesTheDatabase() throws Exception {
        try (Connection c = connect("")) {
            Statement st = c.createStatement();
            st.execute("CREATE DATABASE gone DBURL = '" + StandIn.url("REST", "") + "'");
            assertTrue(MySqlServerTest.rows(st.executeQuery("SHOW DATABASES")).contains("gone"));
            assertEquals(1, st.executeUpdate("DROP SCHEMA gone"));
            assertFalse(MySqlServerTest.rows(st.executeQuery("SHOW DATABASES")).contains("gone"));
            assertEquals(0, st.executeUpdate("DROP DATABASE IF EXISTS gone"));
            try {
                st.execute("DROP DATABASE INFORMATION_SCHEMA");
                fail();
            } catch (SQLException e) {
                assertEquals(3552, e.getErrorCode());
            }
        }
    }

    // A data source as a catalog (CatalogAdapter): its tables listed in INFORMATION_SCHEMA, a query with a parameter run on it.
    @Test
    public void dataSourceServedThroughItsCatalog() throws Exception {
        try (Connection c = connect("&useServerPrepStmts=true")) {
            Statement st = c.createStatement();
            st.execute("CREATE DATABASE cat DBURL = '" + StandIn.url("REST", "") + "'");
            assertEquals("Campaigns|BASE TABLE\nCategories|BASE TABLE\n", MySqlServerTest.rows(st.executeQuery("SELECT TABLE_NAME, TABLE_TYPE"
                    + " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'cat' AND TABLE_NAME IN ('Categories', 'Campaigns') ORDER BY TABLE_NAME")));
            st.execute("USE cat");
            PreparedStatement p = c.prepareStatement("SELECT Name FROM Categories WHERE Id = ?");
            p.setInt(1, 3);
            assertEquals("Archive\n", MySqlServerTest.rows(p.executeQuery()));
        }
    }
}
