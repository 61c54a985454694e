package RenraFen;

// Listener of SoapRequestClient's events (the same events as ResponseHandler).
public interface RequestEventHandler extends ResponseHandler {
}
