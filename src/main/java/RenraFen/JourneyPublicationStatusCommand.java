package RenraFen;

// Op of the stored procedure GetJourneyPublicationStatus: GET interaction/v1/interactions/publishStatus/{statusId}: the state of a publication.
public class JourneyPublicationStatusCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "StatusId");
        inputRow.set("url", StringUtils.format("{0}interaction/v1/interactions/publishStatus/{1}", new String[] {inputRow.get("BaseUrl"), inputRow.get("StatusId")}));
        inputRow.set("requesttype", "get");
        inputRow.add("elementpath", "status");
        inputRow.add("elementname", "Status");
        inputRow.add("elementpath", "errors");
        inputRow.add("elementname", "Message");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
