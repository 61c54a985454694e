package RenraFen;

// Listener of ConfigurationWrapper's progress events.
public interface ProgressCallback {
    void onProgress(int progressCode);
}
