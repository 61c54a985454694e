package RenraFen;

// Events that the SDK client component raises on ClientWrapper.
public interface EventSink {
    void onMessage(String message);
    void onNotice(String message);
    void onBegin(String key, String action, String article, boolean published);
    void onInfo(String message);
    void onError(int commandId, String reason);
    void onValues(String key, String[] fields);
    void onWarning(String message);
    void onTrace(String message);
    void onDetail(String message);
    void onPair(String key, String text);
    void onFinish(String key, String action, String article, boolean published);
    void onProperty(String message, String text);
}
