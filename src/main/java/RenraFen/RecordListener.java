package RenraFen;

// Listener of ParserCallbackAdapter's events (the same events as RecordCallback).
public interface RecordListener extends RecordCallback {
}
