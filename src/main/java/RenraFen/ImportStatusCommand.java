package RenraFen;

// Op of the stored procedure GetImportStatus: GET sms/v1/contacts/queueImport/{listId}/status/{tokenId}: the state of a contact import.
public class ImportStatusCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "ListID", "TokenID");
        inputRow.set("url", StringUtils.format("{0}sms/v1/contacts/queueImport/{1}/status/{2}", new String[] {inputRow.get("BaseUrl"), inputRow.get("ListID"), inputRow.get("TokenID")}));
        inputRow.set("requesttype", "get");
        inputRow.add("elementpath", "status");
        inputRow.add("elementname", "Status");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
