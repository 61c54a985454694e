package RenraFen;

// Events that the XMPP client component raises on XmppAgent.
public interface XmppCallbacks {
    void onStatus(int statuscode);
    void onMessage(int messageType, String from);
    void onPresence(String jid, int availability, String status);
    void onError(int errorcode, String description);
    void onSubscribe(int statustype, String jid, String status, boolean autoPresenceResponse);
    void onRoster(int index, String content);
    void onIq(String content, String from, String iqtype, String xmlns, boolean[] handled);
    void onChat(String from, String to, String mtype, String msgTo, int atomID, String atomTitle, String atomCategory, String atomContent, String messageID, String requestID);
    void onWarning(int warningCode, String description);
    void onDisco(String from, String to, String msgPart, int appendMessage, String msg);
    void onConnected();
    void onBinary(byte[] headerBlock, String bytesTransferred, String percentDone, String ID, boolean[] cancel);
    void onText(String content);
    void onPublish(int maxPosttime, String node, String from, String to, String id, String content, String correlationID, long createTS, boolean[] cancel);
    void onAuth(String delimchar, String jid, boolean[] cancel);
    void onDisconnected();
    void onFile(int reference, String from, String to, long dataLength, int sequence, byte[] dataContent, boolean[] requestAck);
}
