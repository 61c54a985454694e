package RenraFen;

// Receives the answer of an HttpRequest made for an op: its status (0 when no answer came) and its text.
public interface HttpResponseHandler {
    void onResponse(int status, String text);
}
