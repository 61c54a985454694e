package RenraFen;

// Op of the stored procedure PostMessageToList: POST sms/v1/messageList/{messageId}/send: sends an SMS message to lists.
public class PostMessageToListCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "MessageId");
        inputRow.set("url", StringUtils.format("{0}sms/v1/messageList/{1}/send", new String[] {inputRow.get("BaseUrl"), inputRow.get("MessageId")}));
        inputRow.set("requesttype", "post");
        JsonBuilder body = new JsonBuilder();
        if (!StringUtils.isNullOrEmpty(inputRow.get("TargetListIds"))) {
            String[] items = StringUtils.split(inputRow.get("TargetListIds"), ",");
            for (int i = 0; i < items.length; i++) {
                body.put("/json/targetListIds[" + i + "]", items[i].trim(), ParamTypes.STRING);
            }
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("OverrideTemplateTargetLists"))) {
            body.put("/json/overrideTemplateTargetLists", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("OverrideTemplateTargetLists"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("ExclusionListIds"))) {
            String[] items = StringUtils.split(inputRow.get("ExclusionListIds"), ",");
            for (int i = 0; i < items.length; i++) {
                body.put("/json/exclusionListIds[" + i + "]", items[i].trim(), ParamTypes.STRING);
            }
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("OverrideTemplateExclusionLists"))) {
            body.put("/json/overrideTemplateExclusionLists", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("OverrideTemplateExclusionLists"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("IgnoreExclusionLists"))) {
            body.put("/json/ignoreExclusionLists", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("IgnoreExclusionLists"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("OverrideMessageText"))) {
            body.put("/json/overrideMessageText", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("OverrideMessageText"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("MessageText"))) {
            body.put("/json/messageText", inputRow.get("MessageText"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("UtcOffset"))) {
            body.put("/json/utcOffset", inputRow.get("UtcOffset"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("WindowStart"))) {
            body.put("/json/blackoutWindow/windowStart", inputRow.get("WindowStart"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("WindowEnd"))) {
            body.put("/json/blackoutWindow/windowEnd", inputRow.get("WindowEnd"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("SendTime"))) {
            body.put("/json/sendTime", inputRow.get("SendTime"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("AllowDuplication"))) {
            body.put("/json/allowDuplication", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("AllowDuplication"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("ContentURL"))) {
            body.put("/json/contentURL", inputRow.get("ContentURL"), ParamTypes.STRING);
        }
        inputRow.set("postdata", body.toString());
        inputRow.add("elementpath", "tokenId");
        inputRow.add("elementname", "TokenId");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
