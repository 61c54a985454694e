package RenraFen;

// Op of the stored procedure GetRefreshListStatus: GET sms/v1/contacts/refreshList/{listId}/status/{tokenId}: the state of a list refresh.
public class RefreshListStatusCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "ListId", "TokenId");
        inputRow.set("url", StringUtils.format("{0}sms/v1/contacts/refreshList/{1}/status/{2}", new String[] {inputRow.get("BaseUrl"), inputRow.get("ListId"), inputRow.get("TokenId")}));
        inputRow.set("requesttype", "get");
        inputRow.add("elementpath", "status");
        inputRow.add("elementname", "Status");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
