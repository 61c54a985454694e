package RenraFen;

// Listener of XmppAgent's events (the same events as XmppCallbacks).
public interface XmppEventHandler extends XmppCallbacks {
}
