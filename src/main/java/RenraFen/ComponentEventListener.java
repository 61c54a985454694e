package RenraFen;

// Listener of ListenerBridge's events (the same events as ComponentEvents).
public interface ComponentEventListener extends ComponentEvents {
}
