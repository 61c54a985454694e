/*
 * Callback interface through which results arrive one event at a time: status, entries, codes,
 * errors, data, warnings, records, text, blocks and a closing end code.
 */
package RenraFen;

public interface ResultSink {
    void onStatus(String name, int code, String message);

    void onEntry(String name, String value, boolean flag, long size, String extra);

    void onCode(int code);

    void onError(int code, String message);

    void onData(String name, byte[] data);

    void onWarning(int code, String message);

    void onRecord(byte[] data, String first, String second, String third, boolean[] flags);

    void onText(String text);

    void onEnd(int code);

    void onBlock(int id, long offset, int length, byte[] data);
}
