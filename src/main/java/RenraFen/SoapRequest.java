package RenraFen;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Helper class to facilitate common SOAP requests.
 * It is initialized with a few pieces of information required for constructing
 * simple SOAP requests and for receiving responses.
 */
public class SoapRequest implements HttpEventHandler, DataHandler {
    /**
     * encoding defaults to utf-8 and is written into both the XML declaration and the Content-Type
     * header. reset() leaves it as set.
     */
    private String header = null, body = null, namespace = null,
                postData = null, operation = null, soapAction = null, encoding = "utf-8";
    private Vector 
        rawParts = new Vector(), textValues = new Vector(), 
        childElements = new Vector(), emptyElements = new Vector(),
        items = null;
    /**
     * cookies, excludedFields and allowedFields survive reset() and are handed to every
     * RequestClient that execute() builds.
     */
    private Hashtable namespaces = new Hashtable(), extraHeaders = new Hashtable(), cookies = new Hashtable();

    private ArrayList<String> excludedFields = new ArrayList<String>();
    
    private ResponseDecoder decoder = new ResponseDecoder();
    
    private RequestClient client;
    private RecordException pendingError = null;
    
    private String xmlPrefix = null, prefix = "";
    
    private RecordBuilder context = null;
    
    private ArrayList<String> allowedFields = new ArrayList<String>();
    
    /**
     * Constructor for creating a SOAP formatted POST body.
     */
    public SoapRequest(RecordBuilder ctx) {
        context = ctx;
        // reset() turns the string fields to empty strings, which buildEnvelope relies on, since
        // soapAction.equals would throw on null.
        reset();
    }
    
    /**
     * Clears per-request state. body, cookies, the field lists, encoding and extra headers are
     * kept, so a body set earlier still replaces the generated one.
     */
    public void reset() {
        setOperation("");
        setHeader("");
        setSoapAction("");
        setNamespace("");
        textValues = new Vector();
        childElements = new Vector();
        rawParts = new Vector();
        emptyElements = new Vector();
        setPostData("");
        prefix = "";
        namespaces = new Hashtable();
        items = new Vector();
    }
    
    public void setExcludedFields(ArrayList<String> excludedFields) {
        this.excludedFields = excludedFields;
    }
    
    public void setAllowedFields(ArrayList<String> allowedFields) {
        this.allowedFields = allowedFields;
    }
    
    public void setCookies(Hashtable cookies) {
        this.cookies = cookies;
    }
    
    /**
     * Constructs and formats the SOAP XML envelope.
     * @return String representing the SOAP request body in formatted XML.
     */
    private String buildEnvelope() {
        // Output order is fixed: declaration, envelope, optional header, body. A non-empty body is
        // used verbatim. Otherwise an element named by soapAction holds child elements, opened
        // empty elements, text values and raw parts, followed by the empty elements' closing tags.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
        // Only the merge action adds the xsi namespace declaration.
        if (soapAction.equals("merge")) {
            buffer.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " + 
                    "SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
        } else {
        buffer.append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " + 
                 "SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"");
        }
        // Hashtable order is unspecified, so namespace attributes may come out in any order. An
        // empty prefix yields a default declaration, e.g. {"":"urn:a","p":"urn:b"} gives
        // xmlns="urn:a" xmlns:p="urn:b".
        Enumeration en = namespaces.keys();
        while (en.hasMoreElements()) {
            String prefix = (String) en.nextElement();
            buffer.append(" xmlns");
            if (!StringUtils.isNullOrEmpty(prefix)) {
                buffer.append(":");
                buffer.append(prefix);
            }
            buffer.append("=\"");
            buffer.append((String) namespaces.get(prefix));
            buffer.append("\"");
        }
        buffer.append(">");
        if (!StringUtils.isNullOrEmpty(this.header)) {
            buffer.append("<SOAP-ENV:Header>");            
            buffer.append(this.header);
            buffer.append("</SOAP-ENV:Header>");
        }
        buffer.append("<SOAP-ENV:Body>");
        if (!StringUtils.isNullOrEmpty(getBody())) {
            buffer.append(getBody());
        } else {
            buffer.append("<");
            buffer.append(this.soapAction);
            buffer.append(" xmlns=\"");
            buffer.append(this.namespace);
            buffer.append("\">");
            en = childElements.elements();
            while (en.hasMoreElements()) {
                // Each entry is a one-pair Hashtable, and only its first key is read. Null or
                // empty values produce no element.
                Hashtable childElem = (Hashtable) en.nextElement();
                String name = (String) childElem.keys().nextElement();
                String val = (String) childElem.get(name);
                if (val != null && !val.equals("")) {
                    buffer.append("<");
                    buffer.append(name);
                    buffer.append(">");
                    buffer.append(StringUtils.escapeXml(val));
                    buffer.append("</");
                    buffer.append(name);
                    buffer.append(">");
                }
            }
            en = emptyElements.elements();
            while (en.hasMoreElements()) {
                Hashtable childElem = (Hashtable) en.nextElement();
                String name = (String) childElem.keys().nextElement();
                String val = (String) childElem.get(name);      //optional attribute text
                buffer.append("<");
                buffer.append(name);
                // The attribute text is appended unescaped inside the opening tag.
                if (!StringUtils.isNullOrEmpty(val)) {
                    buffer.append(" ");
                    buffer.append(val);
                }
                buffer.append(">");
            }
            en = textValues.elements();
            while (en.hasMoreElements()) {
                Hashtable childElem = (Hashtable) en.nextElement();
                String name = (String) childElem.keys().nextElement();
                String val = (String) childElem.get(name);
                if (val != null && !val.equals("")) {
                    buffer.append("<");
                    buffer.append(name);
                    buffer.append(">");
                    buffer.append(StringUtils.escapeXml(val));
                    buffer.append("</");
                    buffer.append(name);
                    buffer.append(">");
                }
            }
            en = rawParts.elements();
            while (en.hasMoreElements()) {
                // Raw parts are inserted without escaping.
                buffer.append((String) en.nextElement());
            }
            en = emptyElements.elements();
            while (en.hasMoreElements()) {
                Hashtable childElem = (Hashtable) en.nextElement();
                String name = (String) childElem.keys().nextElement();
                buffer.append("</");
                buffer.append(name);
                buffer.append(">");
            }
            buffer.append("</");
            buffer.append(this.soapAction);
            buffer.append(">");
        }
        buffer.append("</SOAP-ENV:Body>");
        buffer.append("</SOAP-ENV:Envelope>");
        return buffer.toString();
    }
    
    /**
     * Builds the SOAP XML request and executes it using RequestClient.
     * @throws RecordException if fatal errors occur during the request
     */
    public void execute() throws RecordException {
        // The context supplies the connection record, the settings and the RequestClient.
        if (context == null) {
            throw ActivityErrors.create("Internal RSSBus error: ctx is null in call to ExecSoapService");
        }
        
        // User and password are blanked on the connection record before use. Username and
        // fueloauth are added to the sensitive URL parameters.
        Record connRec = context.getConnection();
        StringUtils.mergeProperties(context.getSettings(), connRec, true);
        connRec.set("User", "");
        connRec.set("password", "");
        connRec.set("sensitiveurlparams", connRec.get("sensitiveurlparams") + ",Username,fueloauth");
        HttpRequest request = new HttpRequest(connRec, FieldDefinitions.forContext(context));
        HttpExchange exchange = new HttpExchange(request);
        // Per-call state is reset so that a parse error or decoder bytes from an earlier call do
        // not carry over.
        pendingError = null;
        decoder = new ResponseDecoder();

        
        try {
            Enumeration en = extraHeaders.keys();
            String name = "";
            while (en.hasMoreElements()) {
                name = (String) en.nextElement();
                request.setHeader(name, (String) extraHeaders.get(name));
            }
            // Extra headers apply to a single call only.
            extraHeaders.clear();
            request.setHeader("SOAPAction", this.soapAction);
            request.setContentType("text/xml; charset=" + this.encoding);
            // The request URL is taken from the post data value.
            request.setUrl(this.getPostData());
            request.setStreaming(true);
            request.setTimeout(0);
            exchange.setBody(buildEnvelope());
            exchange.setHandler(this);
            // The client must exist before exchange.execute(), because the onHeader and onData
            // callbacks on this handler use it.
            client = new RequestClient(context);
            client.setParseResponse(true);
            client.setIgnoreNamespaces(true);
            client.setCollectValues(true);
            client.setAllowedFields(allowedFields);
            client.setMode(2);
            client.configure(cookies, excludedFields, true);
            exchange.execute();
            client.finish();
            Hashtable requestCtx = client.getResults();
            // Status entries starting with "error", in any case, are joined without a separator.
            // Status messages are added, each after ", ", only when an error was found. E.g.
            // statuses ["Error: x"] and messages ["m1","m2"] give "Error: x, m1, m2".
            StringBuilder errors = new StringBuilder();
            if (requestCtx.containsKey("_responseStatus")) {
                Vector<String> v_status = (Vector<String>) requestCtx.get("_responseStatus");
                for (String s_status : v_status) {
                    if (StringUtils.nullToDefault(s_status, "").toLowerCase().startsWith("error")) {
                        errors.append(s_status);
                    }
                }
                if (errors.length() > 0 && requestCtx.containsKey("StatusMessage")) {
                    Vector<String> v_msg = (Vector<String>) requestCtx.get("StatusMessage");
                    for (String s_msg : v_msg) {
                        errors.append(", ").append(s_msg);
                    }
                }
            }
            // Errors reported in the response take precedence over a parse error captured in
            // onData.
            if (errors.length() > 0) throw ActivityErrors.create(errors.toString());
            if (pendingError != null) throw pendingError;
        }
        catch (RecordException ae) {
            // A RecordException on a 301 or 302 response is converted by DataSourceErrorFactory;
            // any other is rethrown as is.
            if (exchange.getStatusCode() == 301 || exchange.getStatusCode() == 302) throw DataSourceErrorFactory.fromException(ae);
            throw ae;
        }
        finally {
            // The exchange is closed on every path, including when an error is thrown.
            if (!exchange.isClosed()) {
                exchange.close();
            }
        }
    }
    
    /**
     * Add a namespace to the request envelope. The namespace prefix/uri values will
     * be used to format the xmlns statements in the SOAP request envelope.
     * @param prefix the namespace prefix
     * @param value the namespace URI
     */
    public void addNamespace(String prefix, String value) {
        // A null or empty prefix is stored under "" and becomes the default xmlns. A repeated
        // prefix replaces the earlier URI. Hashtable rejects a null value with a
        // NullPointerException.
        if (!StringUtils.isNullOrEmpty(prefix)) {
            namespaces.put(prefix, value);
        } else {
            namespaces.put("", value);
        }
    }

    /*
     * Setter functions
     */

    /**
     * Raw unformatted SOAP header to include in the request. Does not get reformatted.
     * @param header String containing the SOAP header, unformatted
     */
    public void setHeader(String header) {
        this.header = header;
    }
    
    /**
     * Get the raw unformatted SOAP body to include in request. Does not get reformatted.
     * @return String containing the SOAP body, unformatted.
     */
    public String getBody() {
        return body;
    }

    /**
     * Set the raw unformatted SOAP body for include in the request. Does not get reformatted.
     * @param body String containing the SOAP body, unformatted.
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Use this SOAPAction in the request. This value gets placed as is in the HTTP header
     * and is also used as the SOAP body method element.
     * @param soapAction String containing the SOAPAction to use
     */
    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    /**
     * Set the namespace to include in the request. It is used in the SOAP xmlns attribute.
     * @param namespace String containing the namespace to use
     */
    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }
 
    /**
     * Set the operation method of the request.
     * @param operation String containing the operation.
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * Retrieve the user-supplied post data, unformatted.
     * @return String containing the unformatted post data.
     */
    public String getPostData() {
        return postData;
    }

    /**
     * Set the post data to use explicitly, unformatted.
     */
    public void setPostData(String postData) {
        this.postData = postData;
    }
    
    /**
     * Set the character encoding to be used in requests.
     * @param encoding the charset name
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
        
    /* response handler implementation follows */
    
    @Override
    public void onBegin(int startIndex, String ver) {
    }

    /**
     * This and the other empty callbacks ignore their events; only onHeader and onData act.
     */
    @Override
    public void onFailure(String statusText, int no, String statusCode) {
    }

    @Override
    public void onStatus(int statusCode, String statusText) {
    }

    @Override
    public void onContentLength(int contentLength) {
    }

    @Override
    public void onEpoch(int epoch, String last_epoch) {
    }

    @Override
    public void onHeader(String key, String value) {
        // Header names are compared case-insensitively, and only the content type is passed on to
        // the client.
        if (StringUtils.equalsIgnoreCase(key, "content-type")) {
            client.setContentType(value);
        }
    }

    @Override
    public void onStatusLine(int statusCode, String httpVersion, String statusText) {
    }

    @Override
    public void onField(String field, boolean[] dropped) {
    }

    @Override
    public void onItem(String mid, String remoteids, String modified_time,
            String created_time, String mode, boolean overwrite) {
    }

    @Override
    public void onBody(byte[] body, String remoteid, String name, String date, boolean[] accepted) {
    }

    @Override
    public void onText(String text) {
    }

    @Override
    public void onRowCount(int rows) {
    }

    @Override
    public void onConnection(String responseCode, int contentLength, String conn) {
    }

    @Override
    public void onData(int epoch, long server_time, int msg_id, byte[] data) {
        // Only epoch 1 data is decoded and parsed. This callback declares no checked exception, so
        // a parse error is stored and rethrown by execute(). A later error overwrites an earlier
        // one.
        if (epoch == 1) {
            try {
                decoder.write(data);
                client.parse(decoder.getOutput());
            } catch (RecordException ae) {
                pendingError = ae;
            }
        }
    }

    @Override
    public void onInit(RecordBuilder context) throws RecordException {
    }

    @Override
    public void onTable(ArrayList<Record> table) throws RecordException {
    }
    
}
