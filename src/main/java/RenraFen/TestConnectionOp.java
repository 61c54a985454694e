package RenraFen;

// The op TestConnection (Sys_Connect): SOAP sends a Retrieve with the connection's login; REST gets the OAuth token (OAuthClient or the given OAuthAccessToken) and reads one asset.
public class TestConnectionOp implements RequestHandler {
    public String getDescription() {
        return "Tests the connection.";
    }

    public void execute(RecordBuilder context) throws RecordException {
        ConnectionHolder holder = context.getConnectionHolder();
        if (holder.getSchemaName().equals("SOAP")) {
            // a SOAP Retrieve with the user token or the OAuth token; a bad login fails with the SOAP fault
            holder.openSession();
            Record request = Records.create();
            request.put("ServerUrl", holder.getBaseUrl());
            request.put("requesttype", "Retrieve");
            request.put("ObjectType", "DataFolder");
            request.put("SelectedFields", "<Properties>ID</Properties>");
            context.runRequest(new SoapRequestHandler(), request);
            return;
        }
        HttpRequest.accessToken(context);
        new AssetEndpointConfig().probe(context);
    }
}
