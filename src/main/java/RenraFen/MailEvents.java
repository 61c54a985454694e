package RenraFen;

// Events that the mail (IMAP/POP) session component raises on SessionWrapper.
public interface MailEvents {
    void onError(String level, int statusCode, String statusText);
    void onSize(int size);
    void onStatus(String status, String mimeType);
    void onRecipient(String recipient, boolean[] bcc);
    void onAttachment(String fileName, String displayName, String contentId);
    void onField(String type, String name, String value);
    void onMessagePart(String headers, String s, String text, String htmlText, String subject, long attachSize);
    void onMessageInfo(String messageId, long index, String from, String fromName, String to, String cc, String bcc, String subject, String body);
    void onConnection(int attachSize, String hostName);
    void onMessageData(byte[] msgBody, String folder, String msgId, String accountName, boolean[] accepted);
    void onLog(String statusText);
    void onStart(int startIndex);
    void onProgress(int msgNumHigh, long msgNumLow, int messageCount, String uri);
}
