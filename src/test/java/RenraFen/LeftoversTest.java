package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

import sfmc.SfmcStandIn;

public class LeftoversTest {
    @Test
    public void theConnectionsCursorListsEachOpenConnectionUntilItCloses() throws Exception {
        ConnectionBuilder builder = new ConnectionBuilder();
        builder.session = "connections";
        builder.filter = "re%";
        int before = ((QueryResultCursor) builder.build()).getRowCount();
        Connection c = DriverManager.getConnection(StandIn.url("REST", ""));
        QueryResultCursor open = (QueryResultCursor) builder.build();
        assertEquals(before + 1, open.getRowCount());
        assertEquals("REST", open.getString(before, 2));
        assertEquals("JDBC Driver", open.getString(before, 1));
        c.close();
        assertEquals(before, ((QueryResultCursor) builder.build()).getRowCount());
    }

    @Test
    public void anImportResolvesPrefixedNamesInItsLibraryThenFallsBackToTheParent() throws Exception {
        Library registry = new Library();
        Library ops = new Library();
        RecordNode select = new RecordNode("rest.Select", 1, "PagedTableHandler");
        ops.add(select);
        registry.add("ops", ops);
        final List<String> asked = new ArrayList<String>();
        LibraryChainResolver resolver = new LibraryChainResolver(new RecordResolver() {
            public void importLibrary(String libraryName, String prefix, String namespace) {
            }

            public RecordNode resolve(String name, int kind) {
                asked.add(name);
                return null;
            }
        }, registry);
        resolver.importLibrary("ops", "rest", "r");
        assertSame(select, resolver.resolve("r.select", 1));
        assertNull(resolver.resolve("r.Select", 2));
        assertEquals("[r.Select]", asked.toString());
        try {
            resolver.importLibrary("nope", "x", "y");
            fail();
        } catch (RecordException e) {
            assertEquals("Could not find the library 'nope'.", e.getMessage());
        }
    }

    @Test
    public void theSerializerPostsThroughTheDriversSoapRequestAndForwardsItsEvents() throws Exception {
        Hashtable<String, Object> values = new Hashtable<String, Object>();
        for (String[] p : new String[][] {{"Schema", "SOAP"}, {"AuthScheme", "Basic"}, {"User", "standin"}, {"Password", "standin-pass"}, {"SubDomain", "sfmc"},
                {"CustomSOAPSubDomain", "localhost:" + StandIn.server().port()}, {"SSLServerCert", SfmcStandIn.certFile().getAbsolutePath()}}) {
            values.put(p[0], p[1]);
        }
        RecordBuilder context = new RecordBuilder(new ConnectionHolder(new ConnectionSettings("JDBC Driver", "", values)), Records.create());
        final List<String> events = new ArrayList<String>();
        SoapClientEvents sink = (SoapClientEvents) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SoapClientEvents.class},
                (proxy, method, args) -> events.add(method.getName() + (method.getName().equals("onError") ? ":" + args[1] : "")));
        SoapSerializer serializer = new SoapSerializer(sink, context);
        int mark = StandIn.server().requests.size();
        serializer.writeCharacters("<RetrieveRequestMsg xmlns=\"http://exacttarget.com/wsdl/partnerAPI\"><RetrieveRequest><ObjectType>Subscriber</ObjectType>"
                + "<Properties>" + serializer.encodeValue("ID") + "</Properties></RetrieveRequest></RetrieveRequestMsg>");
        assertTrue(StandIn.server().requests.get(mark).body.contains("<ObjectType>Subscriber</ObjectType>"));
        assertEquals("[onTransferStart, onTransferEnd]", events.toString());
        try {
            serializer.writeFault(1, "bad <input>", "client", "none");
            fail();
        } catch (RuntimeCryptoException e) {
            assertTrue(StandIn.server().requests.get(mark + 1).body.contains("<faultstring>bad &lt;input&gt;</faultstring>"));
            assertEquals("onError:Unknown operation Fault", events.get(3));
        }
    }

    @Test
    public void getMoreResultsMovesThroughTheStatementsOfOneText() throws Exception {
        try (Connection c = DriverManager.getConnection(StandIn.url("REST", "")); Statement s = c.createStatement()) {
            assertTrue(s.execute("SELECT TableName FROM sys_tables WHERE TableName = 'Assets';"
                    + " SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'Assets' AND IsKey = 'true'"));
            ResultSet first = s.getResultSet();
            assertTrue(first.next());
            assertEquals("Assets", first.getString(1));
            assertTrue(s.getMoreResults());
            assertTrue(first.isClosed());
            ResultSet second = s.getResultSet();
            assertTrue(second.next());
            assertEquals("Id", second.getString(1));
            assertFalse(s.getMoreResults());
            assertEquals(-1, s.getUpdateCount());
        }
    }
}
