package RenraFen;

// Listener of an engine's messages (level, text) and progress (bytes done, percent)
public interface ProgressListener {
    void onMessage(int level, String text);

    void onProgress(long written, int percent);
}
