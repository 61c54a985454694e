/*
 * Creates an SMS keyword by posting a JSON body built from the input record to the keyword
 * endpoint under the record's base URL, with itself registered as the response handler. When the
 * response arrives, every result column except the returned keyword id is removed before the
 * result is submitted.
 */
package RenraFen;

import java.util.ArrayList;

public class KeywordActivity implements Activity, RequestHandler {
    @Override
    public void execute(RecordBuilder p_context) throws RecordException {
        Record record = p_context.getInput();
        String endpoint = record.get("BaseUrl") + "sms/v1/keyword";
        HttpRequest request = new HttpRequest(p_context);
        request.prepare(buildBody(record), endpoint);
        request.handlers.add(this);
        request.send("post");
    }

    @Override
    public void handleResponse(RecordBuilder p_context) throws RecordException {
        String keywordId = p_context.getResult().get("KeywordId");
        p_context.getResult().getColumns().clear();
        p_context.getResult().getValues().clear();
        p_context.getResult().put("KeywordId", keywordId);
        p_context.submitResult();
    }

    @Override
    public void onWarnings(ArrayList<Record> p_results) throws RecordException {
    }

    @Override
    public String getResultPath() {
        return null;
    }

    private String buildBody(Record p_record) throws RecordException {
        // Only these four record fields are copied into the request body.
        String[] keywords = new String[]{"longCode", "shortCode", "keyword", "countryCode"};
        JsonParamCollector builder = new JsonParamCollector(p_record);
        builder.addFields(keywords);
        return builder.getResult();
    }
}
