package RenraFen;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

// The settings of one HTTP exchange of an op: URL, method, body, headers, the XPath of the answer's rows, the op's parameters (error paths) and the connection's HTTP settings.
public class HttpRequestSettings {
    private Record params;
    private Map<String, String> connection;
    private String url;
    private String method;
    private String contentType;
    private String body;
    private String xpath;
    private int rowOffset;
    private boolean jsonResponse;
    private Hashtable<String, String> headers = new Hashtable<String, String>();
    private final ArrayList<String> maskedRequestKeys = new ArrayList<String>();
    private final ArrayList<String> maskedResponseKeys = new ArrayList<String>();

    public HttpRequestSettings() {
        this(Records.create(), new Hashtable<String, String>());
    }

    public HttpRequestSettings(Record params, Map<String, String> connection) {
        this.params = params;
        this.connection = connection;
    }

    public Record getParams() {
        return params;
    }

    public Map<String, String> getConnection() {
        return connection;
    }

    public void setConnection(Map<String, String> connection) {
        this.connection = connection;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPost(boolean post) {
        this.method = post ? "post" : "get";
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isJsonResponse() {
        return jsonResponse;
    }

    public void setJsonResponse(boolean json) {
        this.jsonResponse = json;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getXPath() {
        return xpath;
    }

    public void setXPath(String xpath) {
        this.xpath = xpath;
    }

    public Hashtable<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Hashtable<String, String> headers) {
        this.headers = headers == null ? new Hashtable<String, String>() : headers;
    }

    // Keys whose values are hidden when an exchange is shown in an error.
    public ArrayList<String> getMaskedRequestKeys() {
        return maskedRequestKeys;
    }

    public ArrayList<String> getMaskedResponseKeys() {
        return maskedResponseKeys;
    }

    // The position of the row the request writes, among the statement's rows.
    public int getRowOffset() {
        return rowOffset;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }
}
