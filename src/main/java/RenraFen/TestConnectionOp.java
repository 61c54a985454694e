package RenraFen;

// The op TestConnection (Sys_Connect): authenticates with the connection's settings (OAuthClient or the given OAuthAccessToken).
public class TestConnectionOp implements RequestHandler {
    public String getDescription() {
        return "Tests the connection.";
    }

    public void execute(RecordBuilder context) throws RecordException {
        HttpRequest.accessToken(context);
    }
}
