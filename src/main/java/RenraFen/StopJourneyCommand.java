package RenraFen;

// Op of the stored procedure StopJourney: POST interaction/v1/interactions/stop/{id}?versionNumber=: stops a journey version.
public class StopJourneyCommand implements RowHandler, RequestHandler {

    private RecordBuilder context;

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        context = recordBuilder;
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "JourneyId", "JourneyVersion");
        inputRow.set("url", StringUtils.format("{0}interaction/v1/interactions/stop/{1}?versionNumber={2}", new String[] {inputRow.get("BaseUrl"), inputRow.get("JourneyId"), inputRow.get("JourneyVersion")}));
        inputRow.set("requesttype", "post");
        inputRow.set("postdata", "{}");
        inputRow.set("repeatelementxpath", "/json");
        recordBuilder.send(new HttpRequest(), inputRow, this);
    }

    // The call succeeded: the output is Success alone.
    @Override
    public void handleRow(Record row) throws RecordException {
        row.clear();
        row.set("Success", "True");
        context.complete();
    }
}
