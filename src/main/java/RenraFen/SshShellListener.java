package RenraFen;

// Listener of SshClient's events (the same events as SshCallbacks).
public interface SshShellListener extends SshCallbacks {
}
