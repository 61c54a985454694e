package RenraFen;

import sfmc.SfmcStandIn;

// The SFMC stand-in for the driver's tests: one server per test run, and the JDBC URL pointed at it.
public class StandIn {
    private static SfmcStandIn server;

    public static synchronized SfmcStandIn server() throws Exception {
        if (server == null) {
            server = new SfmcStandIn("stubs/sfmc/data.json");
            server.start(0);
        }
        return server;
    }

    // A URL for the schema (REST or SOAP) with OAuth client credentials; extra is appended as more properties.
    public static String url(String schema, String extra) throws Exception {
        String host = "localhost:" + server().port();
        return "jdbc:sfmarketingcloud:Schema=" + schema + ";AuthScheme=OAuthClient;OAuthClientId=standin-client;OAuthClientSecret=standin-secret"
                + ";SubDomain=sfmc;CustomOAuthSubDomain.prp=" + host + ";CustomRESTSubDomain.prp=" + host + ";CustomSOAPSubDomain.prp=" + host
                + ";SSLServerCert=" + SfmcStandIn.certFile().getAbsolutePath() + (extra == null || extra.isEmpty() ? "" : ";" + extra);
    }
}
