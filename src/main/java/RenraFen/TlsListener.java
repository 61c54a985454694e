package RenraFen;

// Listener of TlsEngineAdapter's events (the same events as TlsCallback).
public interface TlsListener extends TlsCallback {
}
