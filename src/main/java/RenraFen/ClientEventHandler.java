package RenraFen;

// Listener of SoapApiClient's events (the same events as ClientEventListener).
public interface ClientEventHandler extends ClientEventListener {
}
