package RenraFen;

// Op of the stored procedure GetTrackingHistoryOfQueuedMO: GET sms/v1/queueMO/history/{tokenId}: the status and history of queued MO messages.
public class TrackingHistoryOfQueuedMoCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "TokenId");
        inputRow.set("url", StringUtils.format("{0}sms/v1/queueMO/history/{1}", new String[] {inputRow.get("BaseUrl"), inputRow.get("TokenId")}));
        inputRow.set("requesttype", "get");
        inputRow.add("elementpath", "status");
        inputRow.add("elementname", "Status");
        inputRow.add("elementpath", "history");
        inputRow.add("elementname", "History");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
