package RenraFen;

// Op of the stored procedure PublishJourney: POST interaction/v1/interactions/publishAsync/{id}?versionNumber=: starts publishing a journey version.
public class PublishJourneyCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "JourneyId", "JourneyVersion");
        inputRow.set("url", StringUtils.format("{0}interaction/v1/interactions/publishAsync/{1}?versionNumber={2}", new String[] {inputRow.get("BaseUrl"), inputRow.get("JourneyId"), inputRow.get("JourneyVersion")}));
        inputRow.set("requesttype", "post");
        inputRow.set("postdata", "{}");
        inputRow.add("elementpath", "statusId");
        inputRow.add("elementname", "StatusId");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
