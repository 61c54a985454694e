/*
 * Callback interface through which a session reports status, events, warnings, errors, codes,
 * details, file listings, transfers, ranges, data and messages. Implementations must supply every
 * method, since none has a default body.
 */
package RenraFen;

public interface SessionEventListener {
    void notifyStatus(int id, String status);

    void notifyEvent(String eventName, int code, String msg);

    void notifyWarning(int id, String warning);

    void notifyError(int id, String error);

    void notifyCode(String code, int length);

    void notifyDetail(int type, String value, String data);

    void notifyFileList(String name, int chanid, String path,int count, String text, int[] intArray);

    void notifyTransfer(String name, int chanid, String path,int count, String text);

    void notifyRange(String name, int chanid, String path,int count, String text, int start, int end);

    void notifyData(byte[] data, String name, String type, String value, boolean[] accepted);

    void notifyMessage(String msg);
}
