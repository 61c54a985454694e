package RenraFen;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

// One POST of a prepared HttpRequest whose status, content type and response body are handed to a HttpEventHandler.
public class HttpExchange {
    private final HttpRequest request;
    private String body;
    private HttpEventHandler handler;
    private boolean closed;

    public HttpExchange(HttpRequest request) {
        this.request = request;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHandler(HttpEventHandler handler) {
        this.handler = handler;
    }

    // Sends the body; an HTTP error status still hands its body (e.g. a SOAP fault) to the handler.
    public void execute() throws RecordException {
        request.setCaptureErrors(true);
        try {
            request.setBody(body, requestUrl());
            request.execute("POST");
        } catch (IOException ex) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(ex, "The request to " + requestUrl() + " failed: " + ex.getMessage());
        }
        handler.onStatus(request.getStatusCode(), "");
        String contentType = request.getResponseHeader("Content-Type");
        if (contentType != null) {
            handler.onHeader("Content-Type", contentType);
        }
        handler.onData(1, System.currentTimeMillis(), 0, request.getResponseText().getBytes(StandardCharsets.UTF_8));
        closed = true;
    }

    private String requestUrl() {
        return request.getUrl();
    }

    public int getStatusCode() {
        return request.getStatusCode();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
