package RenraFen;

// Listener of SshClientAdapter2's events (the same events as SshAgentEvents).
public interface ClientListener extends SshAgentEvents {
}
