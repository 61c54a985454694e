/*
 * Fetches SMS contact history for one message over HTTP and adjusts the date fields of the
 * resulting records. fetchHistory builds the URL from the input record and sends a GET through an
 * HttpRequest. That request's ResponseReader maps the JSON path /json/history to History records
 * and has this handler set as its activity. normalizeDates suffixes createDate and completeDate,
 * then emits the record.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;

public class HistoryRequestHandler implements Activity, RequestHandler {
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onWarnings(ArrayList<Record> batch) throws RecordException {
    }

    @Override
    public void normalizeDates(RecordBuilder b) throws RecordException {
        Record recordProps = b.getRecord();
        String createDate = recordProps.get("createDate");
        String completeDate = recordProps.get("completeDate");
        if (createDate != null) {
            // A suffix is added only to a date that is present: "10:30" becomes "10:30 CST", and a
            // missing date stays missing.
            createDate = createDate + " CST";
            recordProps.put("createDate", createDate);
        }

        if (completeDate != null) {
            completeDate = completeDate + " CST";
            recordProps.put("completeDate", completeDate);
        }

        b.emit();
    }

    @Override
    public void fetchHistory(RecordBuilder b) throws RecordException {
        Record initialParameters = b.getInput();
        // BaseUrl is joined without a separator, so it must end with a slash. With messageId m1,
        // tokenId t1 and mobileNumber 555, the path ends in
        // sms/v1/messageContact/m1/history/t1/mobileNumber/555, and a missing parameter appears as
        // the text "null".
        String urlPath = initialParameters.get("BaseUrl") + "sms/v1/messageContact/" + initialParameters.get("messageId") + "/" + "history" + "/" + initialParameters.get("tokenId") + "/" + "mobileNumber" + "/" + initialParameters.get("mobileNumber");
        RenraFen.HttpRequest requestHelper = new HttpRequest(b, this.buildHistoryRequest(b));
        requestHelper.setUrl(urlPath);
        requestHelper.send("get");
    }

    private ResponseReader buildHistoryRequest(RecordBuilder b) throws RecordException {
        ResponseReader rh = new ResponseReader(b, false);
        rh.settings.setEnabled(true);
        rh.setActivity(this);
        Hashtable mappings = new Hashtable();
        mappings.put("/json/history", "History");
        rh.settings.setPathMappings(mappings);
        rh.init();
        return rh;
    }
}
