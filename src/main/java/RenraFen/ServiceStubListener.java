package RenraFen;

// Events that the service stub component raises on ServiceClient.
public interface ServiceStubListener {
    void onMessage(int messageType, String message);
    void onData(byte [] buffer);
    void onRequest(int callID, String method, int httpMethod, String httpData, String soapAction, String responseSoapAction, int contentLength);
}
