package RenraFen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

// Stand-in for the AS4 HTTP client component base that HttpClientRequest extends: holds its properties (config("Name=Value") /
// config("Name") through accessProperty) and, when a response is processed (headers set by setText, body read from inputStream),
// raises its on* events with values taken from the body, between beforeSend and afterSend.
public abstract class BaseClientRequest extends ComponentStub {
    protected PropertyResult response;
    protected InputStream inputStream;
    protected final Hashtable<String, Object> received = new Hashtable<String, Object>();
    private String text = "";

    protected BaseClientRequest(String componentName, Object listener, Object parent) {
        super(BaseClientRequest.class, null, parent);
        set("ComponentName", componentName);
    }

    public String config(String setting) throws CipherException {
        int eq = setting.indexOf('=');
        return eq < 0 ? accessProperty(new PropertyRequest(setting.trim()))
            : accessProperty(new PropertyRequest(setting.substring(0, eq).trim(), setting.substring(eq + 1)));
    }

    protected String accessProperty(PropertyRequest pv) throws CipherException {
        if (pv.isRead()) {
            return option(pv.getName());
        }
        set(pv.getName(), pv.getStringValue());
        return "";
    }

    public int getAuthScheme() {
        Object v = get("AuthScheme");
        return v == null ? 0 : (Integer) v;
    }

    public void setAuthScheme(int scheme) {
        set("AuthScheme", scheme);
    }

    public String getUser() {
        return option("User");
    }

    public void setUser(String user) {
        set("User", user);
    }

    public String getPassword() {
        return option("Password");
    }

    public void setPassword(String password) {
        set("Password", password);
    }

    protected void setText(String text) {
        this.text = text;
    }

    // One line of the stream, without its CR LF.
    protected String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    protected PropertyResult createResponse(BodyBlock body, HeaderBlock header, int rows, int code) {
        return new PropertyResult(body, header, rows, code);
    }

    protected void clearState() {
        received.clear();
    }

    protected void prepareState() {
        response = null;
    }

    // The response from the header text (its first line may be an HTTP status line) and the rest of inputStream.
    protected PropertyResult buildResponse() {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; inputStream != null && (n = inputStream.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String[] lines = text.isEmpty() ? new String[0] : text.split("\r\n");
            int code = lines.length > 0 && lines[0].matches("HTTP/\\S+ \\d+.*") ? Integer.parseInt(lines[0].split(" ")[1]) : 0;
            return createResponse(new BodyBlock(body.toByteArray()), new HeaderBlock(text), lines.length, code);
        } catch (IOException e) {
            throw new CipherException(e);
        }
    }

    protected void sendResponse(PropertyResult result) {
        beforeSend();
        raise(new String(result.getBody().getData(), StandardCharsets.UTF_8));
        afterSend();
    }

    protected void beforeSend() {
        set("ResponseCode", response == null ? 0 : response.getCode());
    }

    protected void afterSend() {
        set("ReceivedCount", received.size());
    }

    public void onPair(String name, String value) {
        received.put(name, value);
    }

    public void onQuad(String name, String schema, String reference, String charset) {
        received.put(name, reference);
    }

    public void onRecordBytes(String name, String schema, String charset, byte[] data) {
        received.put(name, data);
    }

    public abstract void onStatus(int code, String phrase);

    public abstract void onWarning(int level, String message);

    public abstract void onCount(int totalCount);

    public abstract void onMessage(int severity, String message);

    public abstract void onHeaderPair(String problem, String message);

    public abstract void onRecord(String tag, String column, String caption, String value, String type, boolean label);

    public abstract void onCode(int type);

    public abstract void onData(int dataId, long offset, int length, byte[] data);

    public abstract void onArray(String tag, String[] values, String type, boolean[] flags);
}
