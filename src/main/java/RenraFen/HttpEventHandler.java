package RenraFen;

// Events of one HTTP exchange (HttpExchange) as SoapRequest receives them: status, headers and the response data.
public interface HttpEventHandler {
    void onBegin(int startIndex, String ver);
    void onFailure(String statusText, int no, String statusCode);
    void onStatus(int statusCode, String statusText);
    void onContentLength(int contentLength);
    void onEpoch(int epoch, String last_epoch);
    void onHeader(String key, String value);
    void onStatusLine(int statusCode, String httpVersion, String statusText);
    void onField(String field, boolean[] dropped);
    void onItem(String mid, String remoteids, String modified_time, String created_time, String mode, boolean overwrite);
    void onBody(byte[] body, String remoteid, String name, String date, boolean[] accepted);
    void onText(String text);
    void onRowCount(int rows);
    void onConnection(String responseCode, int contentLength, String conn);
    void onData(int epoch, long server_time, int msg_id, byte[] data);
}
