package RenraFen;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

// One HTTP(S) call on the JDK's HttpsURLConnection: URL, method, headers, body, Timeout, SSLServerCert and Proxy* settings; keeps the status, the response and the error.
public class HttpRequest implements RequestHandler {
    // JSON paths where an API puts its error message, in the order they are tried.
    private static final String[] ERROR_PATHS = {"/json/message", "/json/error_description", "/json/validationErrors/*/message",
        "/json/errors/*/message", "/json/resultMessages/*/message", "/json/*/message", "/json/error", "/json/errorcode"};

    public Hashtable<String, String> headers = new Hashtable<String, String>();
    // Runs the prepared call; an error is kept (getError) instead of thrown.
    public final Runnable request = new Runnable() {
        public void run() {
            try {
                call(method != null ? method : body != null ? "post" : "get");
                if (handler != null) {
                    handler.onResponse(statusCode, responseText);
                }
            } catch (IOException ex) {
                error = ex;
                if (handler != null) {
                    handler.onResponse(0, ex.getMessage());
                }
            }
        }
    };

    private String url;
    private HttpResponseHandler handler;
    private String method;
    private String body;
    private String contentType;
    private int timeout = 60;
    private boolean captureErrors;
    private boolean async;
    private boolean streaming;
    private Exception error;
    private Thread pending;
    private String sslServerCert = "";
    private boolean proxyAutoDetect;
    private String proxyServer = "";
    private int proxyPort = 80;
    private String proxyAuthScheme = "BASIC";
    private String proxyUser = "";
    private String proxyPassword = "";
    private String proxyExceptions = "";
    private int statusCode;
    private String responseText;
    private Map<String, List<String>> responseHeaders;

    // Reads the connection's SSLServerCert, Timeout and Proxy* values (names case-insensitive; absent ones keep their defaults).
    public void setConnectionProperties(Map<String, String> properties) {
        for (Map.Entry<String, String> e : properties.entrySet()) {
            String name = e.getKey().toLowerCase();
            String value = e.getValue() == null ? "" : e.getValue().trim();
            if (name.equals("sslservercert")) {
                sslServerCert = value;
            } else if (name.equals("timeout") && value.length() > 0) {
                timeout = Integer.parseInt(value);
            } else if (name.equals("proxyautodetect")) {
                proxyAutoDetect = value.equalsIgnoreCase("true");
            } else if (name.equals("proxyserver")) {
                proxyServer = value;
            } else if (name.equals("proxyport") && value.length() > 0) {
                proxyPort = Integer.parseInt(value);
            } else if (name.equals("proxyauthscheme")) {
                proxyAuthScheme = value;
            } else if (name.equals("proxyuser")) {
                proxyUser = value;
            } else if (name.equals("proxypassword")) {
                proxyPassword = value;
            } else if (name.equals("proxyexceptions")) {
                proxyExceptions = value;
            }
        }
    }

    public HttpRequest() {
    }

    // A request with the connection's SSLServerCert, Timeout and Proxy* values, then those of the settings record.
    public HttpRequest(Record settings, ConnectionHolder holder) throws RecordException {
        Hashtable<String, String> values = new Hashtable<String, String>();
        for (Map.Entry<String, Object> e : holder.getSettings().getValues().entrySet()) {
            values.put(e.getKey().replace(".prp", ""), String.valueOf(e.getValue()));
        }
        for (String key : settings.getKeys()) {
            values.put(key, settings.get(key));
        }
        setConnectionProperties(values);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    // Seconds; 0 waits without limit.
    public void setTimeout(int seconds) {
        timeout = seconds;
    }

    // Sends the body in chunks as it is written instead of with a Content-Length.
    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    // With capture on, an HTTP error status is kept as the error (getError) instead of thrown.
    public void setCaptureErrors(boolean capture) {
        captureErrors = capture;
    }

    public void setEnabled(boolean capture) {
        setCaptureErrors(capture);
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public Exception getError() {
        return error;
    }

    // With async on, send/execute start the call on its own thread; complete waits for it.
    public void setAsync(boolean async) {
        this.async = async;
    }

    // Waits for an asynchronous call to end; a given exception becomes the request's error.
    public void complete(Exception ex) {
        if (pending != null) {
            try {
                pending.join();
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
            pending = null;
        }
        if (ex != null) {
            error = ex;
        }
    }

    // Sets the body and the URL of the call.
    public void prepare(String body, String url) {
        this.body = body;
        this.url = url;
    }

    public void setBody(String body, String url) {
        prepare(body, url);
    }

    public void send(String body, String url) {
        prepare(body, url);
    }

    // Runs the call with the method given; returns the HTTP status (0 when started asynchronously).
    public int execute(String method) throws IOException {
        this.method = method;
        if (async) {
            pending = new Thread(request);
            pending.start();
            return 0;
        }
        return call(method);
    }

    private int call(String method) throws IOException {
        HttpURLConnection conn = open();
        try {
            conn.setRequestMethod(method.toUpperCase());
        } catch (java.net.ProtocolException ex) {
            // HttpURLConnection does not know PATCH: send it as POST with the override header.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("X-HTTP-Method-Override", method.toUpperCase());
        }
        for (Enumeration<String> e = headers.keys(); e.hasMoreElements(); ) {
            String name = e.nextElement();
            conn.setRequestProperty(name, headers.get(name));
        }
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        } else if (body != null && !headers.containsKey("Content-Type")) {
            conn.setRequestProperty("Content-Type", "application/json");
        }
        if (body != null && !method.equalsIgnoreCase("get")) {
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            conn.setDoOutput(true);
            if (streaming) {
                conn.setChunkedStreamingMode(8192);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
        }
        statusCode = conn.getResponseCode();
        responseHeaders = conn.getHeaderFields();
        InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
        responseText = in == null ? "" : readText(in);
        conn.disconnect();
        if (statusCode >= 400) {
            IOException ex = new IOException("HTTP " + statusCode + ": " + errorMessage(responseText));
            if (!captureErrors) {
                throw ex;
            }
            error = ex;
        }
        return statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseText() {
        return responseText;
    }

    public String getResponseHeader(String name) {
        for (Map.Entry<String, List<String>> e : responseHeaders.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    // The API's own message from a JSON error body; the body itself when it is not JSON.
    static String errorMessage(String text) {
        try {
            for (String path : ERROR_PATHS) {
                Vector<JsonNode> found = new JsonParser().parse(path, "json", text, true);
                if (found.size() > 0 && found.get(0).value != null && found.get(0).value.length() > 0) {
                    return found.get(0).value;
                }
            }
        } catch (IllegalArgumentException notJson) {
            // not a JSON body
        }
        return text;
    }

    private HttpURLConnection open() throws IOException {
        URL target = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) target.openConnection(proxyFor(target));
        int millis = timeout * 1000;
        conn.setConnectTimeout(millis);
        conn.setReadTimeout(millis);
        conn.setInstanceFollowRedirects(false);
        if (proxyServer.length() > 0 && proxyUser.length() > 0 && proxyAuthScheme.equalsIgnoreCase("BASIC")) {
            String credentials = proxyUser + ":" + proxyPassword;
            conn.setRequestProperty("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        if (conn instanceof HttpsURLConnection && sslServerCert.length() > 0) {
            HttpsURLConnection https = (HttpsURLConnection) conn;
            try {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{new ServerCertCheck(sslServerCert)}, null);
                https.setSSLSocketFactory(ssl.getSocketFactory());
            } catch (java.security.GeneralSecurityException ex) {
                throw new IOException("Cannot set up TLS: " + ex.getMessage(), ex);
            }
            // The accepted certificate names the server, so the host name is not checked again.
            https.setHostnameVerifier((host, session) -> true);
        }
        return conn;
    }

    private Proxy proxyFor(URL target) throws IOException {
        for (String host : proxyExceptions.split("[;,]")) {
            if (host.trim().length() > 0 && host.trim().equalsIgnoreCase(target.getHost())) {
                return Proxy.NO_PROXY;
            }
        }
        if (proxyAutoDetect) {
            try {
                List<Proxy> found = ProxySelector.getDefault().select(target.toURI());
                return found.isEmpty() ? Proxy.NO_PROXY : found.get(0);
            } catch (java.net.URISyntaxException ex) {
                throw new IOException(ex.getMessage(), ex);
            }
        }
        if (proxyServer.length() > 0) {
            return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyServer, proxyPort));
        }
        return Proxy.NO_PROXY;
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // Trust for SSLServerCert: "*" accepts any server certificate; otherwise the server's certificate must equal the one given (PEM text or a certificate file).
    private static class ServerCertCheck implements X509TrustManager {
        private final String setting;

        ServerCertCheck(String setting) {
            this.setting = setting;
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            if (setting.equals("*")) {
                return;
            }
            X509Certificate expected;
            try (InputStream in = setting.startsWith("-----BEGIN")
                    ? new java.io.ByteArrayInputStream(setting.getBytes(StandardCharsets.US_ASCII)) : new FileInputStream(setting)) {
                expected = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            } catch (IOException ex) {
                throw new CertificateException("Cannot read SSLServerCert " + setting + ": " + ex.getMessage(), ex);
            }
            if (!Arrays.equals(chain[0].getEncoded(), expected.getEncoded())) {
                throw new CertificateException("The server certificate (" + chain[0].getSubjectX500Principal().getName()
                    + ") does not match SSLServerCert.");
            }
        }

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("Client certificates are not checked here.");
        }

        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    // an op's error text: the first value at the op's error paths (errormessagepath, errorcodepath), else the API's message
    public static String errorOf(Record params, String text, int status) throws RecordException {
        String message = null;
        String code = null;
        try {
            for (int i = 0; params != null && i < params.countOf("errormessagepath") && message == null; i++) {
                Vector<JsonNode> found = new JsonParser().parse(params.getValue("errormessagepath", i), "json", text, true);
                if (found.size() > 0 && found.get(0).value != null && found.get(0).value.length() > 0) {
                    message = found.get(0).value;
                }
            }
            for (int i = 0; params != null && i < params.countOf("errorcodepath") && code == null; i++) {
                Vector<JsonNode> found = new JsonParser().parse(params.getValue("errorcodepath", i), "json", text, true);
                if (found.size() > 0 && found.get(0).value != null && found.get(0).value.length() > 0) {
                    code = found.get(0).value;
                }
            }
        } catch (IllegalArgumentException notJson) {
            // not a JSON body
        }
        return "HTTP " + status + ": " + (message != null ? message : errorMessage(text)) + (code != null ? " (error code " + code + ")" : "");
    }

    // A request of an op: the connection's HTTP settings and its OAuth token.
    public HttpRequest(RecordBuilder context) throws RecordException {
        authorize(context);
        this.context = context;
    }

    // A request whose answer (errors included) goes to the handler when it is run.
    public HttpRequest(RecordBuilder context, HttpResponseHandler handler) throws RecordException {
        this(context);
        this.handler = handler;
        setCaptureErrors(true);
    }

    public void authorize(RecordBuilder context) throws RecordException {
        setConnectionProperties(ReadOnlyCheck.forContext(context));
        setHeader("Authorization", "Bearer " + accessToken(context));
    }

    // The connection's token: OAuthAccessToken as given, or with AuthScheme=OAuthClient one got by client credentials and kept until it expires.
    public static String accessToken(RecordBuilder context) throws RecordException {
        String token = context.getSetting("OAuthAccessToken");
        if (!"OAuthClient".equalsIgnoreCase(context.getSetting("AuthScheme"))) {
            if (StringUtils.isNullOrEmpty(token)) {
                throw ActivityErrors.create("{0} connection property is required.", "OAuthAccessToken");
            }
            return token;
        }
        String expiresAt = context.getSetting("OAuthExpiresAt");
        if (!StringUtils.isNullOrEmpty(token) && expiresAt != null && System.currentTimeMillis() < Long.parseLong(expiresAt)) {
            return token;
        }
        for (String name : new String[] {"OAuthClientId", "OAuthClientSecret"}) {
            if (StringUtils.isNullOrEmpty(context.getSetting(name))) {
                throw ActivityErrors.create("{0} connection property is required.", name);
            }
        }
        // the token exchange runs in a context of its own: its answer is no row of the caller
        RecordBuilder login = new RecordBuilder(context.getConnectionHolder(), Records.create());
        StringUtils.copyParams(context.getSettings(), login.getSettings(), true);
        login.getSettings().put("client_id", context.getSetting("OAuthClientId"));
        login.getSettings().put("client_secret", context.getSetting("OAuthClientSecret"));
        login.setSetting("access_token_url", MarketingCloudUpsertCommand.buildBaseUrl(context.getSettings(), Records.create(), true) + "v2/token");
        long now = System.currentTimeMillis();
        new OAuthClient().requestToken(login);
        token = login.getSetting("OAuthAccessToken");
        login.setSetting("OAuthExpiresAt", String.valueOf(now + 1000L * StringUtils.toInt(login.getSetting("ExpiresIn"), 0)));
        login.saveSettings();
        context.getConnectionHolder().getLog().log(1, LogCategories.CONNECTION, "Authenticated by the OAuth client credentials of {0} at {1}; the access token expires in {2} seconds.",
                context.getSetting("OAuthClientId"), login.getSetting("access_token_url"), login.getSetting("ExpiresIn"));
        for (String name : new String[] {"OAuthAccessToken", "OAuthRefreshToken", "ExpiresIn", "OAuthExpiresAt"}) {
            context.setSetting(name, login.getSetting(name));
        }
        return token;
    }

    // A call to the auth host of the connection; the answer's text, or the API's message as the error.
    static String call(RecordBuilder context, String method, String path, String body, String token) throws RecordException {
        String custom = context.getSetting("CustomOAuthSubDomain");
        String host = StringUtils.isNullOrEmpty(custom) ? "auth.marketingcloudapis.com" : custom;
        HttpRequest request = new HttpRequest(context.getSettings(), context.getConnectionHolder());
        request.setUrl("https://" + context.getSetting("SubDomain") + "." + host + "/" + path);
        if (token != null) {
            request.setHeader("Authorization", "Bearer " + token);
        }
        try {
            if (body != null) {
                request.prepare(body, request.getUrl());
            }
            request.execute(method);
        } catch (IOException ex) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(ex, ex.getMessage());
        }
        return request.getResponseText();
    }

    // an op's GET with the connection's token (DynamicTableSource, SchemaLoaderBase, RestEndpointConfig); the answer's text, or the API's message as the error
    static String get(RecordBuilder context, String url) throws RecordException {
        HttpRequest http = new HttpRequest(context);
        http.setCaptureErrors(true);
        http.prepare(null, url);
        try {
            http.execute("get");
        } catch (IOException e) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(e, "The request to " + url + " failed: " + e.getMessage());
        }
        if (http.getStatusCode() >= 400) {
            throw DataSourceErrorFactory.fromMessage(errorOf(null, http.getResponseText(), http.getStatusCode()));
        }
        return http.getResponseText();
    }

    // The values OAuthClient reads: the client's id and secret and the token URL (also for the token procedures' CLIENT grant).
    public static void clientSettings(RecordBuilder context) throws RecordException {
        context.getSettings().put("client_id", context.getSetting("OAuthClientId"));
        context.getSettings().put("client_secret", context.getSetting("OAuthClientSecret"));
        context.setSetting("access_token_url", MarketingCloudUpsertCommand.buildBaseUrl(context.getSettings(), context.getParams(), true) + "v2/token");
    }

    // a request of an activity (HttpRequest(context[, reader]))
    private RecordBuilder context;
    private ResponseReader reader;
    // The activities that handle each row of the answer (and then the batch).
    public Vector<Activity> handlers = new Vector<Activity>();

    public HttpRequest(RecordBuilder context, ResponseReader reader) throws RecordException {
        this(context);
        this.reader = reader;
    }

    // Sends the request; with a context, each row of the answer goes to the output and to the activities' row
    // callback (else it is committed), then the rows go to their batch callback. An error answer is thrown.
    public int send(String method) throws RecordException {
        try {
            execute(method);
            complete(null);
        } catch (IOException ex) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(ex, ex.getMessage());
        }
        if (context == null) {
            return statusCode;
        }
        if (reader == null) {
            reader = new ResponseReader(context, false);
            reader.init();
        }
        if (reader.getActivity() != null && !handlers.contains(reader.getActivity())) {
            handlers.add(reader.getActivity());
        }
        java.util.ArrayList<Record> rows = new java.util.ArrayList<Record>(reader.read(responseText));
        for (Record row : rows) {
            context.getOutput().copyFrom(row);
            if (handlers.isEmpty()) {
                context.commitRow();
            }
            for (Activity activity : handlers) {
                activity.storeTokens(context);
            }
        }
        for (Activity activity : handlers) {
            activity.onWarnings(rows);
        }
        return statusCode;
    }

    // the HTTP op
    // Runs the op: calls the input's url with its requesttype (postdata as the body) and writes the answer to the output:
    // one row per JSON node at repeatelementxpath (a column per member), or the text in "response" when ParseResponse
    // is false; each row goes to the context's row handler when one is set, else it is committed.
    @Override
    public void execute(RecordBuilder context) throws RecordException {
        Record in = context.getInput();
        if (!"false".equalsIgnoreCase(in.get("Authorize"))) {
            authorize(context);
        } else {
            setConnectionProperties(ReadOnlyCheck.forContext(context));
        }
        prepare(in.get("postdata"), in.get("url"));
        boolean capture = captureErrors;
        captureErrors = true;
        try {
            execute(in.get("requesttype") == null ? "get" : in.get("requesttype").toLowerCase());
            complete(null);
        } catch (IOException ex) {
            throw new RecordException(in.get("url"), ex.getMessage());
        } finally {
            captureErrors = capture;
        }
        if (error != null && statusCode == 0) {
            throw new RecordException(in.get("url"), error.getMessage());
        }
        if (statusCode >= 400 && !capture) {
            throw DataSourceErrorFactory.fromMessage(errorOf(in, responseText, statusCode));
        }
        RowHandler rows = context.getRowHandler();
        Record out = context.getOutput();
        if ("false".equalsIgnoreCase(in.get("ParseResponse"))) {
            out.put("response", responseText);
            commit(context, rows, out);
            return;
        }
        String path = in.get("repeatelementxpath") != null ? in.get("repeatelementxpath")
            : in.get("subrepeatelement") != null ? in.get("subrepeatelement") : "/json";
        Vector<JsonNode> found;
        JsonNode root;
        String answer = responseText.trim().length() == 0 ? "{}" : responseText;
        try {
            JsonParser parser = new JsonParser();
            root = parser.read(answer, "json");
            found = parser.find(root, path, true);
        } catch (IllegalArgumentException ex) {
            throw new RecordException(in.get("url"), "The answer is not JSON: " + ex.getMessage());
        }
        for (JsonNode node : found) {
            if (in.countOf("elementname") > 0) {
                for (int i = 0; i < in.countOf("elementname"); i++) {
                    String member = in.getValue("elementpath", i);
                    // an element path from /json is read from the whole answer, any other in the node
                    JsonNode value = child(member.startsWith("/json/") ? root : node, member.substring(member.lastIndexOf('/') + 1));
                    out.put(in.getValue("elementname", i), value == null ? null : text(value));
                }
            } else if (node.type == JsonNode.OBJECT) {
                for (JsonNode member : node.children) {
                    out.put(member.name, text(member));
                }
            } else {
                out.put(node.name, text(node));
            }
            commit(context, rows, out);
            out = context.getOutput();
        }
    }

    private static void commit(RecordBuilder context, RowHandler rows, Record out) throws RecordException {
        if (rows != null) {
            rows.handleRow(out);
        } else {
            context.commitRow();
        }
    }

    private static JsonNode child(JsonNode node, String name) {
        for (JsonNode c : node.children) {
            if (c.name.equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }

    // A scalar's text; an object or array as JSON text.
    static String text(JsonNode node) {
        if (node.type == JsonNode.STRING || node.type == JsonNode.LITERAL) {
            return node.value;
        }
        Vector<JsonNode> one = new Vector<JsonNode>();
        one.add(node);
        StringBuilder name = new StringBuilder("{");
        JsonBuilder.quote(name, node.name);
        String json = JsonNodes.toJson(one);
        return json.substring(name.length() + 1, json.length() - 1);
    }
}
