package RenraFen;

// Listener of ClientWrapper's events (the same events as EventSink).
public interface Listener extends EventSink {
}
