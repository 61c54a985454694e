package RenraFen;

// Op of the stored procedure GetMessageListStatus: GET sms/v1/messageList/{messageId}/deliveries/{tokenId}: the state of a send to lists.
public class MessageListStatusCommand extends MessageContactStatusCommand {

    @Override
    protected String route() {
        return "messageList";
    }
}
