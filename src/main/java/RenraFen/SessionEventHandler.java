package RenraFen;

// Listener of DelegatingSession's events (the same events as SessionListener).
public interface SessionEventHandler extends SessionListener {
}
