package RenraFen;

// Events that the expression evaluator component raises on ParserCallbackAdapter.
public interface RecordCallback {
    void onStatusChanged(int state, boolean abort[]);
    void onProgress(int position);
    void onRecordReady(String tag, int level, int merge, String id, boolean abort[]);
    void onNamesChanged(String values[], boolean abort[]);
    void onDataReceived(byte data[], String content, long offset, int size);
}
