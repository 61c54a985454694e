package RenraFen;

// Listener of SessionClient's events (the same events as SqlSessionEvents).
public interface SqlSessionListener extends SqlSessionEvents {
}
