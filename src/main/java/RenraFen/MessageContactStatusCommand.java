package RenraFen;

// Op of the stored procedure GetMessageContactStatus: GET sms/v1/messageContact/{messageId}/deliveries/{tokenId}: the state of a send to numbers.
public class MessageContactStatusCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "MessageId", "TokenId");
        inputRow.set("url", StringUtils.format("{0}sms/v1/{3}/{1}/deliveries/{2}", new String[] {inputRow.get("BaseUrl"), inputRow.get("MessageId"), inputRow.get("TokenId"), route()}));
        inputRow.set("requesttype", "get");
        inputRow.add("elementpath", "message");
        inputRow.add("elementname", "Message");
        inputRow.add("elementpath", "count");
        inputRow.add("elementname", "Count");
        inputRow.add("elementpath", "createDate");
        inputRow.add("elementname", "CreateDate");
        inputRow.add("elementpath", "completeDate");
        inputRow.add("elementname", "CompleteDate");
        inputRow.add("elementpath", "status");
        inputRow.add("elementname", "Status");
        inputRow.add("elementpath", "tracking");
        inputRow.add("elementname", "Tracking");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }

    // The kind of send whose deliveries are read.
    protected String route() {
        return "messageContact";
    }
}
