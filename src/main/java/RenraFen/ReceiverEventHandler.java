package RenraFen;

// Listener of DelegatingReceiver's events (the same events as ReceiverBase).
public interface ReceiverEventHandler extends ReceiverBase {
}
