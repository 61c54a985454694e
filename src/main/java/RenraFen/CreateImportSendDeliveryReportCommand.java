package RenraFen;

// Op of the stored procedure CreateImportSendDeliveryReport: POST sms/v1/automation/importSend/{tokenId}/deliveryReport: writes an import-send's delivery report to a file.
public class CreateImportSendDeliveryReportCommand implements RowHandler, RequestHandler {

    private RecordBuilder context;

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        context = recordBuilder;
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "TokenId", "FileName");
        inputRow.set("url", StringUtils.format("{0}sms/v1/automation/importSend/{1}/deliveryReport", new String[] {inputRow.get("BaseUrl"), inputRow.get("TokenId")}));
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
