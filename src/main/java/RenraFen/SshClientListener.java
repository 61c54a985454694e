package RenraFen;

// Listener of SshClientAdapter's events (the same events as SshClientCallback).
public interface SshClientListener extends SshClientCallback {
}
