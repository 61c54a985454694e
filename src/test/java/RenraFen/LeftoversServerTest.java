package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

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
}
