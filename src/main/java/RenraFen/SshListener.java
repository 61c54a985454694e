package RenraFen;

// Listener of SshSession's events (the same events as SshCallback).
public interface SshListener extends SshCallback {
}
