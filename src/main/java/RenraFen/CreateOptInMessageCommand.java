package RenraFen;

// Op of the stored procedure CreateOptInMessage: POST sms/v1/messages/optIn: creates an SMS opt-in message.
public class CreateOptInMessageCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "MessageName", "Keyword", "MessageOptInType", "OptinErrorMessage", "StartDate", "EndDate");
        inputRow.set("url", StringUtils.format("{0}sms/v1/messages/optIn", new String[] {inputRow.get("BaseUrl")}));
        inputRow.set("requesttype", "post");
        JsonBuilder body = new JsonBuilder();
        if (!StringUtils.isNullOrEmpty(inputRow.get("LongCode"))) {
            body.put("/json/longCode", inputRow.get("LongCode"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("ShortCode"))) {
            body.put("/json/shortCode", inputRow.get("ShortCode"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("MessageName"))) {
            body.put("/json/messageName", inputRow.get("MessageName"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("MessageText"))) {
            body.put("/json/messageText", inputRow.get("MessageText"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("CountryCode"))) {
            body.put("/json/countryCode", inputRow.get("CountryCode"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Keyword"))) {
            body.put("/json/keyword", inputRow.get("Keyword"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("MessageOptInType"))) {
            body.put("/json/messageOptInType", inputRow.get("MessageOptInType"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("ResponseMessage"))) {
            body.put("/json/responseMessage", inputRow.get("ResponseMessage"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("DoubleOptInInitialMessage"))) {
            body.put("/json/doubleOptInInitialMessage", inputRow.get("DoubleOptInInitialMessage"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("DoubleOptInConfirmationMessage"))) {
            body.put("/json/doubleOptInConfirmationMessage", inputRow.get("DoubleOptInConfirmationMessage"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("DoubleOptInValidResponses"))) {
            String[] items = StringUtils.split(inputRow.get("DoubleOptInValidResponses"), ",");
            for (int i = 0; i < items.length; i++) {
                body.put("/json/doubleOptInValidResponses[" + i + "]", items[i].trim(), ParamTypes.STRING);
            }
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("OptInInvalidAgeMessage"))) {
            body.put("/json/optInInvalidAgeMessage", inputRow.get("OptInInvalidAgeMessage"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("MinimumAge"))) {
            body.put("/json/minimumAge", inputRow.get("MinimumAge"), ParamTypes.NUMBER);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("AllowSingleOptIn"))) {
            body.put("/json/allowSingleOptIn", StringUtils.booleanToString(StringUtils.toBoolean(inputRow.get("AllowSingleOptIn"), false)), ParamTypes.JSON);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("DuplicateOptInMessage"))) {
            body.put("/json/duplicateOptInMessage", inputRow.get("DuplicateOptInMessage"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("OptinErrorMessage"))) {
            body.put("/json/optinErrorMessage", inputRow.get("OptinErrorMessage"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("StartDate"))) {
            body.put("/json/startDate", inputRow.get("StartDate"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("EndDate"))) {
            body.put("/json/endDate", inputRow.get("EndDate"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("NextKeyword"))) {
            body.put("/json/nextKeyword", inputRow.get("NextKeyword"), ParamTypes.STRING);
        }
        inputRow.set("postdata", body.toString());
        inputRow.add("elementpath", "messageId");
        inputRow.add("elementname", "MessageID");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
