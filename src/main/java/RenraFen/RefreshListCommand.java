package RenraFen;

// Op of the stored procedure RefreshList: POST sms/v1/contacts/refreshList/{listId}: refreshes a filtered list.
public class RefreshListCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "ListId");
        inputRow.set("url", StringUtils.format("{0}sms/v1/contacts/refreshList/{1}", new String[] {inputRow.get("BaseUrl"), inputRow.get("ListId")}));
        inputRow.set("requesttype", "post");
        inputRow.set("postdata", "{}");
        inputRow.add("elementpath", "tokenId");
        inputRow.add("elementname", "TokenId");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
