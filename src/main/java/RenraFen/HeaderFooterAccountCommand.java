package RenraFen;

// Op of the stored procedure GetHeaderFooterAccount: GET asset/v1/content/assets/salutations: the account's default header and footer.
public class HeaderFooterAccountCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        inputRow.set("url", StringUtils.format("{0}asset/v1/content/assets/salutations", new String[] {inputRow.get("BaseUrl")}));
        inputRow.set("requesttype", "get");
        inputRow.add("elementpath", "htmlHeader");
        inputRow.add("elementname", "HTMLHeader");
        inputRow.add("elementpath", "htmlFooter");
        inputRow.add("elementname", "HTMLFooter");
        inputRow.add("elementpath", "textHeader");
        inputRow.add("elementname", "TextHeader");
        inputRow.add("elementpath", "textFooter");
        inputRow.add("elementname", "TextFooter");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
