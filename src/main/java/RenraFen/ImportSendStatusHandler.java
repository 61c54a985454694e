/*
 * Requests the status of an import-send job by building a URL from the input record's BaseUrl and
 * tokenId values and issuing a GET through HttpRequest.
 */
package RenraFen;

public class ImportSendStatusHandler implements RequestHandler {

    @Override
    public void execute(RecordBuilder builder) throws RecordException {
        Record params = builder.getInput();
        String baseUrl = params.getValue("BaseUrl");
        String urlPattern = "sms/v1/automation/importSend/" + params.getValue("tokenId") + "/status";

        // BaseUrl and the path are joined directly, with no separator added between them.
        String endpoint = baseUrl + urlPattern;

        HttpRequest request = new HttpRequest(builder);
        request.setUrl(endpoint);
        request.send("get");
    }

    @Override
    public String getRouteName() {
        return null;
    }
}
