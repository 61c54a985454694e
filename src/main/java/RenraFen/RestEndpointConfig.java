package RenraFen;

import java.io.IOException;
import java.util.Vector;

// A REST call that probes an API: the subclass sets the URL (from baseUrl) and the root of the answer that must be there.
public abstract class RestEndpointConfig {
    protected String baseUrl;
    protected String requestUrl;
    protected String resultRoot;

    public abstract void configure();

    // Calls the endpoint with the connection's token; fails with the API's message, or when the answer lacks the root.
    public void probe(RecordBuilder context) throws RecordException {
        baseUrl = MarketingCloudUpsertCommand.buildBaseUrl(context.getSettings(), Records.create(), false);
        configure();
        HttpRequest http = new HttpRequest(context);
        http.setCaptureErrors(true);
        http.prepare(null, requestUrl);
        try {
            http.execute("get");
        } catch (IOException e) {
            throw ErrorFactory2.fromExceptionAndMessage(e, "The request to " + requestUrl + " failed: " + e.getMessage());
        }
        if (http.getStatusCode() >= 400) {
            throw ErrorFactory2.fromMessage(HttpRequest.errorOf(null, http.getResponseText(), http.getStatusCode()));
        }
        Vector<JsonNode> root;
        try {
            root = new JsonParser().parse(resultRoot, "json", http.getResponseText(), true);
        } catch (IllegalArgumentException e) {
            throw ErrorFactory2.fromExceptionAndMessage(e, "The answer of " + requestUrl + " is not JSON: " + e.getMessage());
        }
        if (root.isEmpty()) {
            throw ErrorFactory2.fromMessage("The answer of " + requestUrl + " has no " + resultRoot + ".");
        }
    }
}
