package RenraFen;

// Op of the stored procedure FireEntryEvent: POST interaction/v1/events: fires a journey entry event for a contact.
public class FireEntryEventCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "ContactKey", "EventDefinitionKey");
        inputRow.set("url", StringUtils.format("{0}interaction/v1/events", new String[] {inputRow.get("BaseUrl")}));
        inputRow.set("requesttype", "post");
        JsonBuilder body = new JsonBuilder();
        if (!StringUtils.isNullOrEmpty(inputRow.get("ContactKey"))) {
            body.put("/json/ContactKey", inputRow.get("ContactKey"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("EventDefinitionKey"))) {
            body.put("/json/EventDefinitionKey", inputRow.get("EventDefinitionKey"), ParamTypes.STRING);
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("Data"))) {
            body.put("/json/Data", inputRow.get("Data"), ParamTypes.JSON);
        }
        inputRow.set("postdata", body.toString());
        inputRow.add("elementpath", "eventInstanceId");
        inputRow.add("elementname", "EventInstanceId");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
