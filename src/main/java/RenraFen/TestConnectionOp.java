package RenraFen;

// The op TestConnection (Sys_Connect): authenticates with the connection's settings through the OAuth op.
public class TestConnectionOp implements RequestHandler {
    public String getDescription() {
        return "Tests the connection.";
    }

    public void execute(RecordBuilder context) throws RecordException {
        ConnectionHolder holder = context.getConnectionHolder();
        if (holder.getSchemaName().equals("SOAP")) {
            // --- C8-soap: a SOAP Retrieve with the user token or the OAuth token; a bad login fails with the SOAP fault
            holder.openSession();
            Record request = Records.create();
            request.put("ServerUrl", holder.getBaseUrl());
            request.put("requesttype", "Retrieve");
            request.put("ObjectType", "DataFolder");
            request.put("SelectedFields", "<Properties>ID</Properties>");
            context.runRequest(new SoapRequestHandler(), request);
            return;
        }
        RequestHandler login;
        try {
            login = (RequestHandler) Class.forName("RenraFen.OAuthClient").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RecordException(String.valueOf(context.getObject("op")), "The connection cannot be tested: "
                    + "the HTTP and OAuth layer (OAuthClient) is not in this build yet.");
        }
        login.execute(context);
    }
}
