package RenraFen;

// Listener of ServiceClient's events (the same events as ServiceStubListener).
public interface ServiceClientListener extends ServiceStubListener {
}
