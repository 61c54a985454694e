package RenraFen;

/**
 * Wraps a ClientSession and forwards its events to an optional RecordSink.
 */
public class SessionWrapper implements ResponseListener {
    private ClientSession client = null;

    private RecordSink listener = null;

    public SessionWrapper() {
        this(null);
    }
    
    public SessionWrapper(RecordSink listener) {
        this(listener, null);
    }
    
    public SessionWrapper(RecordSink listener, Object ctx) {
        this.listener = listener;
        
        try {
            //constructor args: this wrapper, then ctx if present or else this wrapper
            client =
                new ClientSession(this, ctx == null ? this : ctx);
            client.loadingDefaults = true;
            client.setAutoDecode(false);
            client.setMaxMessages(0);
            client.setIncludeBody(false);
            client.setUser("");
            client.setMailbox("Inbox");
            client.setPassword("");
            client.setServer("");
            client.setReadOnly(false);
            client.setSearchCriteria("");
            client.setHashAlgorithm("SHA256");
            client.setProxyServer("");
            client.setProxyPort(0);
            client.setMaxRetries(3);
            client.setTimeout(60);
            client.setLocalHost("");
        } catch (CipherException ce) {
        }
        client.loadingDefaults = false;
    }
    
    public void sendRequest(String jsonData) {
        try {
            client.send(new RequestMessage(jsonData));
        }
        catch (CipherException e) {
            throw new RuntimeCryptoException(e);
        }
    }
    
    public void sendRequestWithFields(int request, String authToken, String destination, String what) {
        try {
            client.send(new RequestMessage(request, authToken, destination, what));
        }
        catch (CipherException e) {
            throw new RuntimeCryptoException(e);
        }
    }
    
    public String query(String tableName) {
        try {
            return client.query(tableName);
        }
        catch (CipherException e) {
            throw new RuntimeCryptoException(e);
        }
    }

    @Override
    public void onError(String level, int statusCode, String statusText) {
        if (listener != null) listener.onError(level, statusCode, statusText);
    }

    @Override
    public void onSize(int size) {
        if (listener != null) listener.onSize(size);
    }

    @Override
    public void onStatus(String status, String mimeType) {
        if (listener != null) listener.onStatus(status, mimeType);
    }

    @Override
    public void onRecipient(String recipient, boolean[] bcc) {
        if (listener != null) listener.onRecipient(recipient, bcc);
    }

    @Override
    public void onAttachment(String fileName, String displayName, String contentId) {
        if (listener != null) listener.onAttachment(fileName, displayName, contentId);
    }

    @Override
    public void onField(String type, String name, String value) {
        if (listener != null) listener.onField(type, name, value);
    }

    @Override
    public void onMessagePart(String headers, String s, String text, String htmlText, String subject, long attachSize) {
        if (listener != null) listener.onMessagePart(headers, s, text, htmlText, subject, attachSize);
    }

    @Override
    public void onMessageInfo(String messageId, long index, String from, String fromName, String to, String cc, String bcc, String subject, String body) {
        if (listener != null) listener.onMessageInfo(messageId, index, from, fromName, to, cc, bcc, subject, body);
    }

    @Override
    public void onConnection(int attachSize, String hostName) {
        if (listener != null) listener.onConnection(attachSize, hostName);
    }

    @Override
    public void onMessageData(byte[] msgBody, String folder, String msgId, String accountName, boolean[] accepted) {
        if (listener != null) listener.onMessageData(msgBody, folder, msgId, accountName, accepted);
    }

    @Override
    public void onLog(String statusText) {
        if (listener != null) listener.onLog(statusText);
    }

    @Override
    public void onStart(int startIndex) {
        if (listener != null) listener.onStart(startIndex);
    }

    @Override
    public void onProgress(int msgNumHigh, long msgNumLow, int messageCount, String uri) {
        if (listener != null) listener.onProgress(msgNumHigh, msgNumLow, messageCount, uri);
    }
}
