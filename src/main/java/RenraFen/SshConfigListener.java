package RenraFen;

// Listener of SshConfigAdapter's events (the same events as SshConfigCallback).
public interface SshConfigListener extends SshConfigCallback {
}
