package RenraFen;

// Op of the stored procedure CreateMessageListDeliveryReport: POST sms/v1/messageList/{messageId}/deliveryReport/{tokenId}: writes a list send's delivery report to a file.
public class CreateMessageListDeliveryReportCommand implements RowHandler, RequestHandler {

    private RecordBuilder context;

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        context = recordBuilder;
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "TokenId", "MessageId", "FileName");
        inputRow.set("url", StringUtils.format("{0}sms/v1/messageList/{1}/deliveryReport/{2}", new String[] {inputRow.get("BaseUrl"), inputRow.get("MessageId"), inputRow.get("TokenId")}));
        inputRow.set("requesttype", "post");
        JsonBuilder body = new JsonBuilder();
        if (!StringUtils.isNullOrEmpty(inputRow.get("FileName"))) {
            body.put("/json/fileName", inputRow.get("FileName"), ParamTypes.STRING);
        }
        inputRow.set("postdata", body.toString());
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
