package RenraFen;

// Op of the stored procedure GetSubscriptionStatus: POST sms/v1/contacts/subscriptions: the subscriptions of mobile numbers or subscriber keys.
public class SubscriptionStatusCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        inputRow.set("url", StringUtils.format("{0}sms/v1/contacts/subscriptions", new String[] {inputRow.get("BaseUrl")}));
        inputRow.set("requesttype", "post");
        JsonBuilder body = new JsonBuilder();
        if (!StringUtils.isNullOrEmpty(inputRow.get("MobileNumbers"))) {
            String[] items = StringUtils.split(inputRow.get("MobileNumbers"), ",");
            for (int i = 0; i < items.length; i++) {
                body.put("/json/mobileNumbers[" + i + "]", items[i].trim(), ParamTypes.STRING);
            }
        }
        if (!StringUtils.isNullOrEmpty(inputRow.get("SubscriberKeys"))) {
            String[] items = StringUtils.split(inputRow.get("SubscriberKeys"), ",");
            for (int i = 0; i < items.length; i++) {
                body.put("/json/subscriberKeys[" + i + "]", items[i].trim(), ParamTypes.STRING);
            }
        }
        inputRow.set("postdata", body.toString());
        inputRow.add("elementpath", "contacts");
        inputRow.add("elementname", "Contacts");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
