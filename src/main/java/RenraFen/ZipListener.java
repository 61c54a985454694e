package RenraFen;

// Events of the zip component, passed on to a zip writer's listener
public interface ZipListener {
    void onStatus(int stage, String path);

    void onEntry(String base, String filePath, String absolutePath, String[] info);

    void onProgress(long position, int current, int maximum, boolean[] responder);

    void onHeader(String stream, String field, String value);

    void onMessage(String pattern, String type, String text, String id);

    void onLog(String path);

    void onConnection(String host, String path, int options);
}
