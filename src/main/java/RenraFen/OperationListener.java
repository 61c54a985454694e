package RenraFen;

// Receiver of messages and progress of a key store component.
public interface OperationListener {
    void onMessage(int level, String text);

    void onProgress(long written, int percent);
}
