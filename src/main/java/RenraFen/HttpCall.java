package RenraFen;

import java.io.IOException;

// Runs one HTTP exchange from its settings on HttpRequest; an error status fails with the message at the op's error paths.
public class HttpCall {
    private final HttpRequestSettings settings;
    private HttpRequest request = new HttpRequest();
    private String body;
    private StringResponse handler;

    public HttpCall(HttpRequestSettings settings) {
        this.settings = settings;
    }

    public void setRequestBody(String body) {
        this.body = body;
    }

    public void setResponseHandler(StringResponse handler) {
        this.handler = handler;
    }

    public void execute() throws RecordException {
        request.setConnectionProperties(settings.getConnection());
        request.setCaptureErrors(true);
        if (settings.getContentType() != null) {
            request.setContentType(settings.getContentType());
        }
        request.headers.putAll(settings.getHeaders());
        request.prepare(body != null ? body : settings.getBody(), settings.getUrl());
        String method = settings.getMethod() != null ? settings.getMethod() : body != null ? "post" : "get";
        try {
            request.execute(method);
        } catch (IOException e) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(e, "The request to " + settings.getUrl() + " failed: " + e.getMessage());
        }
        if (request.getStatusCode() >= 400) {
            throw DataSourceErrorFactory.fromMessage(HttpRequest.errorOf(settings.getParams(), request.getResponseText(), request.getStatusCode()));
        }
        if (handler != null) {
            handler.setText(request.getResponseText());
        }
    }

    public void close() {
        request = null;
    }
}
