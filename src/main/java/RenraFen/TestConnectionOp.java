package RenraFen;

// The op TestConnection (Sys_Connect): authenticates with the connection's settings through the OAuth op.
public class TestConnectionOp implements RequestHandler {
    public String getDescription() {
        return "Tests the connection.";
    }

    public void execute(RecordBuilder context) throws RecordException {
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
