package RenraFen;

// Events that the text expression parser component raises on TextParserCallbackAdapter.
public interface ReportCallback {
    void notifyStatus(int code, String message);
    void notifyDetail(String first, String second, String third, String[] values);
    void notifyMessage(String message);
}
