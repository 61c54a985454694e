package RenraFen;

// Receiver of errors raised while a service call runs.
public interface ErrorHandler {
    void onError(Exception e);
}
