package RenraFen;

// Op of the stored procedure GetMessageSendStatus: GET messaging/v1/email/messages/{messageKey}: the send status of a transactional email.
public class MessageSendStatusCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "MessageKey");
        inputRow.set("url", StringUtils.format("{0}messaging/v1/email/messages/{1}", new String[] {inputRow.get("BaseUrl"), inputRow.get("MessageKey")}));
        inputRow.set("requesttype", "get");
        inputRow.add("elementpath", "requestId");
        inputRow.add("elementname", "RequestId");
        inputRow.add("elementpath", "eventCategoryType");
        inputRow.add("elementname", "EventCategoryType");
        inputRow.add("elementpath", "timestamp");
        inputRow.add("elementname", "Timestamp");
        inputRow.add("elementpath", "compositeId");
        inputRow.add("elementname", "CompositeId");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
