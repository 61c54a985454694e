package RenraFen;

// Op of the stored procedure ImportAndSendMessage: POST sms/v1/automation/importSend: imports contacts and sends them a message.
public class ImportAndSendMessageCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "MessageId", "Keyword", "ImportDefinition");
        inputRow.set("url", StringUtils.format("{0}sms/v1/automation/importSend", new String[] {inputRow.get("BaseUrl")}));
        inputRow.set("requesttype", "post");
        JsonBuilder body = new JsonBuilder();
        if (!StringUtils.isNullOrEmpty(inputRow.get("MessageId"))) {
            body.put("/json/messageId", inputRow.get("MessageId"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Keyword"))) {
            body.put("/json/keyword", inputRow.get("Keyword"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("NotificationEmail"))) {
            body.put("/json/notificationEmail", inputRow.get("NotificationEmail"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Override"))) {
            body.put("/json/override", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("Override"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("OverrideText"))) {
            body.put("/json/overrideText", inputRow.get("OverrideText"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("IsDuplicationAllowed"))) {
            body.put("/json/isDuplicationAllowed", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("IsDuplicationAllowed"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("IsVisible"))) {
            body.put("/json/isVisible", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("IsVisible"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("ImportDefinition"))) {
            body.put("/json/importDefinition", inputRow.get("ImportDefinition"), ParamTypes.JSON);
        }
        inputRow.set("postdata", body.toString());
        inputRow.add("elementpath", "tokenId");
        inputRow.add("elementname", "TokenId");
        inputRow.add("elementpath", "lastPublishDate");
        inputRow.add("elementname", "LastPublishDate");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
