package RenraFen;

// Op of the stored procedure GetDeliveryStatusOfQueuedMO: GET sms/v1/queueMO/deliveries/{tokenId}: the delivery tracking of queued MO messages.
public class DeliveryStatusOfQueuedMoCommand implements RequestHandler {

    @Override
    public void execute(RecordBuilder recordBuilder) throws RecordException {
        Record inputRow = recordBuilder.getInput();
        ActivityErrors.requireInputs(inputRow, "TokenId");
        inputRow.set("url", StringUtils.format("{0}sms/v1/queueMO/deliveries/{1}", new String[] {inputRow.get("BaseUrl"), inputRow.get("TokenId")}));
        inputRow.set("requesttype", "get");
        inputRow.add("elementpath", "tracking");
        inputRow.add("elementname", "Tracking");
        recordBuilder.dispatch(new HttpRequest(), inputRow);
    }
}
