package RenraFen;

// Op of the stored procedure PostMessageToNumber: POST sms/v1/messageContact/{messageId}/send: sends an SMS message to mobile numbers.
public class PostMessageToNumberCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "MessageId");
        inputRow.set("url", StringUtils.format("{0}sms/v1/messageContact/{1}/send", new String[] {inputRow.get("BaseUrl"), inputRow.get("MessageId")}));
        inputRow.set("requesttype", "post");
        JsonBuilder body = new JsonBuilder();
        if (!StringUtils.isNullOrEmpty(inputRow.get("MobileNumbers"))) {
            String[] items = StringUtils.split(inputRow.get("MobileNumbers"), ",");
            for (int i = 0; i < items.length; i++) {
                body.put("/json/mobileNumbers[" + i + "]", items[i].trim(), ParamTypes.STRING);
            }
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Subscribe"))) {
            body.put("/json/subscribe", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("Subscribe"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Resubscribe"))) {
            body.put("/json/resubscribe", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("Resubscribe"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Keyword"))) {
            body.put("/json/keyword", inputRow.get("Keyword"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Override"))) {
            body.put("/json/override", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("Override"), false)), ParamTypes.JSON);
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
        if (!StringUtils.isNullOrEmpty(inputRow.get("ContentURL"))) {
            body.put("/json/contentURL", inputRow.get("ContentURL"), ParamTypes.STRING);
        }
        inputRow.set("postdata", body.toString());
        inputRow.add("elementpath", "tokenId");
        inputRow.add("elementname", "TokenId");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
