package RenraFen;

// Op of the stored procedure QueueContactImport: POST sms/v1/contacts/queueImport/{listId}: queues an import of contacts into a list.
public class QueueContactImportCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "ListId");
        inputRow.set("url", StringUtils.format("{0}sms/v1/contacts/queueImport/{1}", new String[] {inputRow.get("BaseUrl"), inputRow.get("ListId")}));
        inputRow.set("requesttype", "post");
        JsonBuilder body = new JsonBuilder();
        if (!StringUtils.isNullOrEmpty(inputRow.get("ShortCode"))) {
            body.put("/json/shortCode", inputRow.get("ShortCode"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Keyword"))) {
            body.put("/json/keyword", inputRow.get("Keyword"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("SendEmailNotification"))) {
            body.put("/json/sendEmailNotification", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("SendEmailNotification"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("EmailAddress"))) {
            body.put("/json/emailAddress", inputRow.get("EmailAddress"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("ImportMappingType"))) {
            body.put("/json/importMappingType", inputRow.get("ImportMappingType"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("FileName"))) {
            body.put("/json/fileName", inputRow.get("FileName"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("FileType"))) {
            body.put("/json/fileType", inputRow.get("FileType"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("IsFirstRowHeader"))) {
            body.put("/json/isFirstRowHeader", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("IsFirstRowHeader"), false)), ParamTypes.JSON);
        }
        inputRow.set("postdata", body.toString());
        inputRow.add("elementpath", "tokenId");
        inputRow.add("elementname", "TokenId");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
