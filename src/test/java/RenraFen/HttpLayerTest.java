package RenraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import sfmc.SfmcStandIn;

public class HttpLayerTest {
    private static SfmcStandIn server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = new SfmcStandIn("stubs/sfmc/data.json");
        server.start(0);
        base = "https://sfmc.localhost:" + server.port() + "/";
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static HttpRequest request(String cert) {
        HttpRequest req = new HttpRequest();
        req.setConnectionProperties(Collections.singletonMap("SSLServerCert", cert));
        return req;
    }

    private static String value(String json, String path) {
        Vector<JsonNode> found = new JsonParser().parse(path, "json", json, false);
        return found.isEmpty() ? null : found.get(0).value;
    }

    private static String token() throws IOException {
        JsonBuilder body = new JsonBuilder();
        body.put("/json/grant_type", "client_credentials", ParamTypes.STRING);
        body.put("/json/client_id", "standin-client", ParamTypes.STRING);
        body.put("/json/client_secret", "standin-secret", ParamTypes.STRING);
        HttpRequest req = request(SfmcStandIn.certFile().getPath());
        req.prepare(body.toString(), base + "v2/token");
        assertEquals(200, req.execute("post"));
        assertEquals("Bearer", value(req.getResponseText(), "/json/token_type"));
        return value(req.getResponseText(), "/json/access_token");
    }

    private static HttpRequest authorized(String url) throws IOException {
        HttpRequest req = request(SfmcStandIn.certFile().getPath());
        req.setHeader("Authorization", "Bearer " + token());
        req.setUrl(url);
        return req;
    }

    @Test
    public void wrongClientSecretFailsWithTheTokenEndpointsMessage() throws Exception {
        HttpRequest req = request("*");
        req.prepare("{\"grant_type\":\"client_credentials\",\"client_id\":\"standin-client\",\"client_secret\":\"bad\"}", base + "v2/token");
        try {
            req.execute("post");
            fail();
        } catch (IOException ex) {
            assertEquals("HTTP 401: Client authentication failed.", ex.getMessage());
        }
    }

    @Test
    public void pagedReadReturnsEveryRowOnce() throws Exception {
        HttpRequest req = authorized(null);
        List<String> ids = new ArrayList<String>();
        for (int page = 1; ; page++) {
            req.setUrl(base + "asset/v1/content/categories?$page=" + page + "&$pageSize=2");
            req.execute("get");
            for (JsonNode item : new JsonParser().parse("/json/items/id", "json", req.getResponseText(), false)) {
                ids.add(item.value);
            }
            if (page * 2 >= Integer.parseInt(value(req.getResponseText(), "/json/count"))) {
                break;
            }
        }
        assertEquals("[1, 2, 3, 4, 5]", ids.toString());
        assertEquals("$page=3&$pageSize=2", server.requests.get(server.requests.size() - 1).query);
    }

    @Test
    public void writeChangesTheStore() throws Exception {
        JsonBuilder body = new JsonBuilder();
        body.add("/json/name", "Spring sale", ParamTypes.STRING);
        body.add("/json/favorite", "true", ParamTypes.JSON);
        HttpRequest req = authorized(null);
        req.prepare(body.toString(), base + "hub/v1/campaigns");
        assertEquals(201, req.send("post"));
        String id = value(req.getResponseText(), "/json/id");
        req.prepare("{\"name\":\"Summer sale\"}", base + "hub/v1/campaigns/" + id);
        req.execute("patch");
        req.setUrl(base + "hub/v1/campaigns/" + id);
        req.prepare(null, base + "hub/v1/campaigns/" + id);
        req.execute("get");
        assertEquals("Summer sale", value(req.getResponseText(), "/json/name"));
        assertEquals("true", value(req.getResponseText(), "/json/favorite"));
    }

    @Test
    public void soapRetrieveSendsTheFilterAndReturnsMatchingRows() throws Exception {
        String envelope = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
            + "<SOAP-ENV:Header><fueloauth>" + token() + "</fueloauth></SOAP-ENV:Header><SOAP-ENV:Body>"
            + "<RetrieveRequestMsg xmlns=\"http://exacttarget.com/wsdl/partnerAPI\"><RetrieveRequest><ObjectType>Subscriber</ObjectType>"
            + "<Properties>EmailAddress</Properties><Filter xsi:type=\"SimpleFilterPart\"><Property>Status</Property>"
            + "<SimpleOperator>equals</SimpleOperator><Value>Active</Value></Filter></RetrieveRequest></RetrieveRequestMsg>"
            + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
        HttpRequest req = request(SfmcStandIn.certFile().getPath());
        req.setHeader("SOAPAction", "Retrieve");
        req.setContentType("text/xml; charset=utf-8");
        req.setStreaming(true);
        req.prepare(envelope, base + "Service.asmx");
        req.execute("post");
        String text = req.getResponseText();
        assertTrue(text, text.contains("<EmailAddress>ann@example.com</EmailAddress>") && text.contains("<EmailAddress>cy@example.com</EmailAddress>"));
        assertTrue(!text.contains("bo@example.com"));
        assertTrue(server.requests.get(server.requests.size() - 1).body.contains("<Value>Active</Value>"));
    }

    @Test
    public void apiErrorIsSurfacedWithTheApisMessage() throws Exception {
        HttpRequest req = authorized(base + "asset/v1/content/categories?$filter=ParentId%20eq%20abc");
        try {
            req.execute("get");
            fail();
        } catch (IOException ex) {
            assertEquals("HTTP 400: Invalid value 'abc' for field 'ParentId'.", ex.getMessage());
        }
        req.setCaptureErrors(true);
        req.setAsync(true);
        assertEquals(0, req.execute("get"));
        req.complete(null);
        assertEquals(400, req.getStatusCode());
        assertEquals("HTTP 400: Invalid value 'abc' for field 'ParentId'.", req.getError().getMessage());
    }

    @Test
    public void sslServerCertMustMatchTheServersCertificate() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            trusted.load(in, null);
        }
        byte[] other = trusted.getCertificate(trusted.aliases().nextElement()).getEncoded();
        File pem = File.createTempFile("other", ".pem");
        pem.deleteOnExit();
        Files.write(pem.toPath(), ("-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(other)
            + "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));
        HttpRequest req = request(pem.getPath());
        req.setUrl(base + "v2/userinfo");
        try {
            req.execute("get");
            fail();
        } catch (IOException ex) {
            assertTrue(ex.getMessage(), ex.getMessage().contains("does not match SSLServerCert"));
        }
        req = authorized(base + "v2/userinfo");
        req.execute("get");
        assertEquals("100", value(req.getResponseText(), "/json/organization/member_id"));
    }

    @Test
    public void jsonBuilderWritesIndexedAndTypedPaths() {
        JsonBuilder body = new JsonBuilder();
        body.set("json/conditionSet//conditions[0]/attribute/key", "Contact.Contact Key", ParamTypes.STRING);
        body.set("/json/conditionSet/conditions[0]/value/items[1]", "c\"2", ParamTypes.STRING);
        body.set("/json/page/page", "2", ParamTypes.NUMBER);
        body.set("/json/page/pageSize", "x", ParamTypes.NUMBER);
        body.addRaw("/json/fields", "[\"id\"]");
        assertEquals("{\"conditionSet\":{\"conditions\":[{\"attribute\":{\"key\":\"Contact.Contact Key\"},\"value\":{\"items\":[null,\"c\\\"2\"]}}]},"
            + "\"page\":{\"page\":2,\"pageSize\":\"x\"},\"fields\":[\"id\"]}", body.toString());
    }

    @Test
    public void jsonPathsRepeatArrayElementsOrListThemUnderAStar() {
        String doc = "{\"items\":[{\"attributes\":[{\"key\":\"a\"},{\"key\":\"b\"}]},{\"attributes\":[{\"key\":\"c\"}]}],"
            + "\"resultMessages\":[{\"message\":\"m0\"},{\"message\":\"m1\"}]}";
        assertEquals(3, new JsonParser().parse("/json/items/attributes", "json", doc, false).size());
        assertEquals("c", new JsonParser().parse("/json/items[1]/attributes/key", "json", doc, false).get(0).value);
        assertEquals("m1", new JsonParser().parse("/json/resultMessages/*/message", "json", doc, false).get(1).value);
        assertEquals("m0", new JsonParser().parse("/JSON/ResultMessages[0]/Message", "json", doc, true).get(0).value);
    }

    @Test
    public void mergeAppendsOnInsertAndMergesByIndexOnUpdate() {
        String doc = "{\"name\":\"J\",\"activities\":[{\"id\":\"a1\",\"name\":\"old\"}],\"version\":1}";
        Vector<JsonNode> target = new JsonParser().parse("/json", "json", doc, false).get(0).children;
        JsonNodes.merge(target, new JsonParser().parse("/json", "json", "{\"activities\":[{\"name\":\"new\"}]}", false), 1);
        assertEquals("{\"name\":\"J\",\"activities\":[{\"id\":\"a1\",\"name\":\"new\"}],\"version\":1}", JsonNodes.toJson(target));
        JsonNodes.merge(target, new JsonParser().parse("/json", "json", "{\"activities\":[null,{\"id\":\"a2\"}],\"version\":2}", false), 0);
        assertEquals("{\"name\":\"J\",\"activities\":[{\"id\":\"a1\",\"name\":\"new\"},{\"id\":\"a2\"}],\"version\":2}", JsonNodes.toJson(target));
    }
}
