package RenraFen;

// The options of a remoting session (SessionState.getOptions); no member is called yet.
public interface SessionOptions {
}
