package RenraFen;

// The handler a remoting session hands its requests to (SessionState.get/setHandler); no member is called yet.
public interface SessionHandler {
}
