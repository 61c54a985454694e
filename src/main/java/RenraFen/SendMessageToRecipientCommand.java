package RenraFen;

// Op of the stored procedure SendMessageToRecipient: POST ott/v1/send: sends an OTT message to one recipient.
public class SendMessageToRecipientCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "MessageKey", "SenderType", "SenderId", "OttId", "UserReference", "ValidityPeriod");
        inputRow.set("url", StringUtils.format("{0}ott/v1/send", new String[] {inputRow.get("BaseUrl")}));
        inputRow.set("requesttype", "post");
        JsonBuilder body = new JsonBuilder();
        if (!StringUtils.isNullOrEmpty(inputRow.get("MessageKey"))) {
            body.put("/json/messageKey", inputRow.get("MessageKey"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("MessageGroupKey"))) {
            body.put("/json/messageGroupKey", inputRow.get("MessageGroupKey"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("SenderType"))) {
            body.put("/json/from/senderType", inputRow.get("SenderType"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("SenderId"))) {
            body.put("/json/from/senderId", inputRow.get("SenderId"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("OttId"))) {
            body.put("/json/to/ottId", inputRow.get("OttId"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("UserReference"))) {
            body.put("/json/to/userReference", inputRow.get("UserReference"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Subject"))) {
            body.put("/json/message/subject", inputRow.get("Subject"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("ValidityPeriod"))) {
            body.put("/json/validityPeriod", inputRow.get("ValidityPeriod"), ParamTypes.NUMBER);
        }
        inputRow.set("postdata", body.toString());
        inputRow.add("elementpath", "ottRequestId");
        inputRow.add("elementname", "OttRequestId");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
