package RenraFen;

// Receiver of the twelve log calls that ForwardingLogger forwards.
public interface LogSink {
    void reportError(String url, String error, int code, String dir);

    void logInfo(String msg, String iconUrl, String env);

    void flush();

    void reportWarning(String key, String msg, int code, String dir);

    void logCode(int code, String hex);

    void logEntry(String cert, String type);

    void logDetail(String msg, String iconUrl, String title, String env);

    void logWarning(String msg, String iconUrl, String env);

    void logError(String msg, String iconUrl, String env);

    void log(String msg);

    void logTrace(String msg, String iconUrl, String title, String env);

    void logRecord(int nodeCount, String user, int memberCount, String password, String msgNum, String sign, String key, int id);
}
