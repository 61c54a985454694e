package RenraFen;

// Receiver of status messages and progress of a component.
public interface StatusListener {
    void onStatus(int level, String message);

    void onProgress(long bytesProcessed, int error);
}
