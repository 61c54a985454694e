package RenraFen;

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
        String answer = HttpRequest.get(context, requestUrl);
        Vector<JsonNode> root;
        try {
            root = new JsonParser().parse(resultRoot, "json", answer, true);
        } catch (IllegalArgumentException e) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(e, "The answer of " + requestUrl + " is not JSON: " + e.getMessage());
        }
        if (root.isEmpty()) {
            throw DataSourceErrorFactory.fromMessage("The answer of " + requestUrl + " has no " + resultRoot + ".");
        }
    }
}
