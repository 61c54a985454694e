package RenraFen;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Vector;
import org.junit.Test;
import sfmc.SfmcStandIn;

public class AssetPostTest {
    // An asset insert run through AssetPostRequest: the row is posted to the assets route and its answer is the result row.
    @Test
    public void assetInsertPostsTheRowAndKeepsTheAnswer() throws Exception {
        String host = "localhost:" + StandIn.server().port();
        Hashtable<String, Object> values = new Hashtable<String, Object>();
        for (String[] p : new String[][] {{"Schema", "REST"}, {"AuthScheme", "OAuthClient"}, {"OAuthClientId", "standin-client"}, {"OAuthClientSecret", "standin-secret"},
                {"SubDomain", "sfmc"}, {"CustomOAuthSubDomain", host}, {"CustomRESTSubDomain", host}, {"SSLServerCert", SfmcStandIn.certFile().getAbsolutePath()}}) {
            values.put(p[0], p[1]);
        }
        Record row = Records.create();
        row.put("Name", "Post block");
        row.put("CustomerKey", "post-1");
        row.put("TypeName", "textblock");
        row.put("TypeId", "197");
        RecordBuilder builder = new RecordBuilder(new ConnectionHolder(new ConnectionSettings("JDBC Driver", "", values)), row);
        builder.setObject("table", "Assets");
        builder.setObject("method", "POST");
        AssetPostRequest request = new AssetPostRequest();
        request.configure(builder);
        Vector<Record> rows = new Vector<Record>();
        rows.add(row);
        int mark = StandIn.server().requests.size();
        request.process(new RowsReader(rows));
        SfmcStandIn.Logged sent = StandIn.server().requests.get(mark + 1);
        assertEquals("POST /asset/v1/content/assets {\"customerkey\":\"post-1\",\"name\":\"Post block\",\"assettype\":{\"id\":197,\"name\":\"textblock\"}}",
            sent.method + " " + sent.path + " " + sent.body);
        assertEquals("true", ((ApiRequest) request).results.get(0).get("Success"));
    }
}
