package RenraFen;

// Listener of SshAgentAdapter's events (the same events as SshAgentEvents).
public interface ClientListener extends SshAgentEvents {
}
