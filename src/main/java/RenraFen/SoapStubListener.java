package RenraFen;

// Events that the SOAP stub component raises on SoapClient.
public interface SoapStubListener {
    void onDataTrace(String method, int dataType, String data);
    void onModeChange(int mode);
    void onMessage(int messageType, String message);
    void onError(int code, String message);
    void onConnect(byte [] buffer, String hostName, String mmg2, String serverName, boolean[] connectStatus);
    void onHostResolved(String host);
    void onSocketClosed(int socket);
    void onResponse(int socket, long code, int contentLength, byte [] content);
}
