/*
 * Sends the rows in rowsaggregate asynchronously to a data-extension rows endpoint, addressed by
 * id or by customer key. The settings are copied into the record. The record then carries the URL,
 * request body, HTTP method and the JSON paths for error messages and codes into r.send.
 */
package RenraFen;

import java.util.ArrayList;

public class DataExtensionRowsRequest implements RequestHandler {

    private final String baseUrl;

    public DataExtensionRowsRequest(String u) {
        baseUrl = u;
    }

    @Override
    public String getEndpointName() {
        return null;
    }

    @Override
    public void execute(RecordBuilder r) throws RecordException {
        Record record = r.getRecord();
        StringUtils.copy(r.getSettings(), record, false);
        record.put("url", buildUrl(record));
        record.put("postdata", record.get("rowsaggregate"));
        String t = getRequestType(record);
        record.put("requesttype", t);
        setErrorPaths(record);
        HttpRequest req = new HttpRequest();
        req.setAsync(true);
        r.send(req, record);
        req.complete((Exception) null);
    }

    private String buildUrl(Record r) throws RecordException {
        String[] fullFormats = new String[2];
        // baseUrl is joined without a separator, so it must end with a slash.
        fullFormats[0] = (new StringBuilder()).append(baseUrl).append("data/v1/async/dataextensions/{dataextensionid}/rows").toString();
        fullFormats[1] = (new StringBuilder()).append(baseUrl).append("data/v1/async/dataextensions/key:{customerkey}/rows").toString();
        // Only non-empty id and key values become parameters for expanding the two URL templates.
        ArrayList list = new ArrayList();
        addParam(list, r, "dataextensionid");
        addParam(list, r, "customerkey");
        return ReadOnlyCheck.expandTemplate(list, fullFormats, true, true);
    }

    private void addParam(ArrayList<ParamPair> u, Record r, String n) throws RecordException {
        String v = r.get(n);
        if (!StringUtils.isEmpty(v))
            u.add(new ParamPair(n, v));
    }

    private String getRequestType(Record r) throws RecordException {
        String mode = r.get("mode");
        // Upsert, in any letter case, maps to PUT; any other mode, including none, uses POST.
        if (StringUtils.equalsIgnoreCase("upsert", mode))
            return "put";
        return "post";
    }

    private void setErrorPaths(Record record) throws RecordException {
        // Errors are read from the first entry of resultMessages in the JSON response.
        record.put("errormessagepath", "/json/resultMessages[0]/message");
        record.put("errorcodepath", "/json/resultMessages[0]/resultCode");
    }
}
