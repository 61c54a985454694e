package RenraFen;

// Listener of SshListenerBridge's events (the same events as SshEvents).
public interface SshEventListener extends SshEvents {
}
