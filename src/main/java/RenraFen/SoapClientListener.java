package RenraFen;

// Listener of SoapClient's events (the same events as SoapStubListener).
public interface SoapClientListener extends SoapStubListener {
}
