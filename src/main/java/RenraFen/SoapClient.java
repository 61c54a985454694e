package RenraFen;

/**
 * This wrapper around a SoapStub can be used to simplify interaction with the
 * server.  It does the following:
 * <p/>
 *  - Wraps client errors raised by the stub in a runtime exception
 *  - Provides methods that can be used to submit requests to the stub
 *  - Forwards stub events to an optional listener
 */
public class SoapClient implements SoapStubListener {

    //--------------------------------------------------------------------------
    //  Fields
    //--------------------------------------------------------------------------

    // The soap stub
    private SoapStub stub = null;
    
    /**
     * This may be null, in which case every forwarded event is dropped.
     */
    private SoapClientListener listener = null;
    
    //--------------------------------------------------------------------------
    //  Constructors 
    //--------------------------------------------------------------------------

    /**
     * Constructs a new instance of SoapClient with no listner.
     */
    public SoapClient() {
        this(null);
    }

    /**
     * Constructs a new instance of SoapClient.
     *
     * @param listener Optional SoapClientListener, can be null.
     */
    public SoapClient(SoapClientListener listener)  {
        this(listener, null);
    }

    /**
     * Constructs a new instance of SoapClient with a listener and SoapStubListener.
     *
     * @param listener Optional SoapClientListener, can be null.
     * @param stubListener Optional SoapStubListener, can be null.
     */
    public SoapClient(SoapClientListener listener, Object stubListener) {
        this.listener = listener;
        try {
            // The stub reports events to this object. The stub listener also defaults to this
            // object when none is given.
            this.stub = new SoapStub(this, stubListener == null ? this : stubListener);
            this.stub.initializing = true;
                       
            // Setup none default values
            this.stub.setReuseConnection(false); //reuseConnection
            this.stub.setChannelType(0); //channelType 
            this.stub.setUserAgentWM(""); //userAgentWM
            this.stub.setUserAgentMM(""); //userAgentMM
            this.stub.setAccountIdHeader(""); //X-AccountId
          
            this.stub.setEncryptType("3DES"); // encryptType
            this.stub.setAuthUser(""); // authUser
            this.stub.setSaltBits(0); // saltBits
            this.stub.setUseChallenge(true); // useChallenge 
            this.stub.setRc2(false); // rc2
            this.stub.setPassPrefix(""); // passPrefix 
            this.stub.setKeyPhrase(""); // keyPhrase 
            this.stub.setKeyValue(""); // keyValue
            this.stub.setConstrained(true); // constrained
            this.stub.setVersion(0); // version
            this.stub.setUserClass(""); // userClass
            this.stub.setApplicationId(""); // applicationId
            this.stub.setAltWebAuth(""); // altWebAuth
            this.stub.setDisableCredCompare(0); // disableCredCompare 
            this.stub.setHashType("SHA256"); // hashType
            this.stub.setSecurityMechanism(0); // securityMechanism

            // Defaults are applied in order. A CipherException from any setter skips the ones
            // after it.
            this.stub.setRetryCount(3); // retryCount
            this.stub.setServerHint(""); // serverHint
            this.stub.setConnectionTimeout(60); // connectionTimeout
        }
        catch (CipherException e) {
            // ignored
        }
        // The flag is reset outside the try, so it is also cleared when a setter throws.
        this.stub.initializing = false;
    }

    //--------------------------------------------------------------------------
    //  Public method
    //--------------------------------------------------------------------------

    /**
     * Sends a SOAP request to the server.
     *
     * @param soapRequest A String containing the soap request
     */
    public void submit(String soapRequest) {
        try {
            this.stub.submit(new RequestMessage(soapRequest));
        }
        catch (CipherException e) {
            // The checked CipherException is wrapped in an unchecked exception, so callers need no
            // throws clause.
            throw new RuntimeCryptoException(e);
        }
    }

    /**
     * Sends a SOAP message to the server
     *
     * @param callID The call ID
     * @param method the method name
     * @param soapAction The soap action
     * @param body The body of the soap message
     */
    public void submit(int callID, String method, String soapAction, String body) {
        try {
            this.stub.submit(new RequestMessage(callID, method, soapAction, body));
        }
        catch (CipherException e) {
            throw new RuntimeCryptoException(e);
        }
    }

    /**
     * Asks the stub to look up the specified address.
     *
     * @param address A String containing the address to be resolved.
     * @return The result returned by the stub.
     */
    public String lookup(String address) {
        try {
            return this.stub.lookup(address);
        }
        catch (CipherException e) {
            throw new RuntimeCryptoException(e);
        }
    }

    /**
     * @see SoapStubListener#onDataTrace(java.lang.String, int, java.lang.String)
     */
    @Override
    public void onDataTrace(String method, int dataType, String data) {
        if (listener != null)
            listener.onDataTrace(method, dataType, data);
    }

    /**
     * @see SoapStubListener#onModeChange(int)
     */
    @Override
    public void onModeChange(int mode) {
        if (listener != null)
            listener.onModeChange(mode);
    }

    /**
     * @see SoapStubListener#onMessage(int, java.lang.String)
     */
    @Override
    public void onMessage(int messageType, String message) {
        if (listener != null)
            listener.onMessage(messageType, message);
    }

    /**
     * @see SoapStubListener#onError(int, java.lang.String)
     */
    @Override
    public void onError(int code, String message) {
        if (listener != null)
            listener.onError(code, message);
    }

    /**
     * @see SoapStubListener#onConnect(byte[], java.lang.String, java.lang.String, java.lang.String, boolean[])
     */
    @Override
    public void onConnect(byte [] buffer, String hostName, String mmg2, String serverName, boolean[] connectStatus) {
        if (listener != null)
            listener.onConnect(buffer, hostName, mmg2, serverName, connectStatus);
    }

    /**
     * @see SoapStubListener#onHostResolved(java.lang.String)
     */
    @Override
    public void onHostResolved(String host) {
        if (listener != null)
            listener.onHostResolved(host);
    }

    /**
     * @see SoapStubListener#onSocketClosed(int)
     */
    @Override
    public void onSocketClosed(int socket) {
        if (listener != null)
            listener.onSocketClosed(socket);
    }

    /**
     * @see SoapStubListener#onResponse(int, long, int, byte[])
     */
    @Override
    public void onResponse(int socket, long code, int contentLength, byte [] content) {
        if (listener != null)
            listener.onResponse(socket, code, contentLength, content);
    }

    // the SOAP client SoapSerializer drives: its properties, and send() posting a message through the driver's SoapRequest
    public boolean initializing;
    /**
     * This may be null, and every use below checks it first.
     */
    private SoapClientEvents events;
    private Object owner;
    /**
     * Hashtable rejects null values, so a setter given a null String throws NullPointerException.
     */
    private final java.util.Hashtable<String, Object> properties = new java.util.Hashtable<String, Object>();

    // A client for SoapSerializer: its events go to events; owner is the RecordBuilder whose connection send() uses.
    public SoapClient(SoapClientEvents events, Object owner) {
        // This constructor leaves the stub and listener null. Only the property setters, encode
        // and send use what it sets.
        this.events = events;
        this.owner = owner;
    }

    private void set(String name, Object value) {
        properties.put(name, value);
    }

    private String text(String name) {
        Object value = properties.get(name);
        // An unset property reads as "", which is how URL and User count as unset below.
        return value == null ? "" : value.toString();
    }

    public void setEnabled(boolean value) throws CipherException {
        set("Enabled", value);
    }

    public void setAccept(String value) throws CipherException {
        set("Accept", value);
    }

    public void setAction(String value) throws CipherException {
        set("Action", value);
    }

    public void setActionUri(String value) throws CipherException {
        set("ActionURI", value);
    }

    public void setAuthScheme(int value) throws CipherException {
        set("AuthScheme", value);
    }

    public void setFirewallType(int value) throws CipherException {
        set("FirewallType", value);
    }

    public void setMethod(String value) throws CipherException {
        set("Method", value);
    }

    public void setMethodUri(String value) throws CipherException {
        set("MethodURI", value);
    }

    public void setPassword(String value) throws CipherException {
        set("Password", value);
    }

    public void setProxyServer(String value) throws CipherException {
        set("ProxyServer", value);
    }

    public void setSoapEncoding(String value) throws CipherException {
        set("SOAPEncoding", value);
    }

    public void setProxyPort(int value) throws CipherException {
        set("ProxyPort", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    public void setMaxResponseSize(long value) throws CipherException {
        set("MaxResponseSize", value);
    }

    public void setUrl(String value) throws CipherException {
        set("URL", value);
    }

    public void setUser(String value) throws CipherException {
        set("User", value);
    }

    public void setValueFormat(String value) throws CipherException {
        set("ValueFormat", value);
    }

    // A value escaped for the text of an XML element.
    public String encode(String value) throws CipherException {
        return StringUtils.escapeXml(value);
    }

    // Posts the message (one field: the body's XML; four: a fault with code, string, actor and detail) to URL (else the connection's
    // SOAP endpoint) with SOAPAction Action and a UsernameToken header when User is set; a fault answered is an error.
    public void send(RequestMessage message) throws CipherException {
        // The owner must be a RecordBuilder. Otherwise the call fails before anything is built or
        // sent.
        if (!(owner instanceof RecordBuilder)) {
            throw new CipherException("The SOAP client has no connection to send through.");
        }
        // One field means the body is that XML as-is. Any other count builds a fault from fields 0
        // to 2, with the message type as the fault code.
        String body = message.getFieldCount() == 1 ? message.getField(0)
                : "<SOAP-ENV:Fault><faultcode>" + message.getType() + "</faultcode><faultstring>" + encode(message.getField(0))
                + "</faultstring><faultactor>" + encode(message.getField(1)) + "</faultactor><detail>" + encode(message.getField(2)) + "</detail></SOAP-ENV:Fault>";
        RecordBuilder context;
        try {
            // a context of its own per message, as each op of the driver runs: SoapRequest clears the user of its connection record
            context = new RecordBuilder(((RecordBuilder) owner).getConnectionHolder(), Records.create());
        } catch (RecordException e) {
            // The CipherException keeps the original code and message.
            throw new CipherException(e, e.getCode(), e.getMessage());
        }
        SoapRequest request = new SoapRequest(context);
        request.setSoapAction(text("Action"));
        request.setNamespace(text("MethodURI"));
        request.setOperation(text("Method"));
        // An empty URL falls back to the connection's base URL.
        request.setPostData(text("URL").isEmpty() ? context.getConnectionHolder().getBaseUrl() : text("URL"));
        request.setBody(body);
        if (events != null) {
            // The length reported is the body's character count, not a byte count.
            events.onTransferStart(body.length());
        }
        try {
            // When User is set, the username token is used. An unset Password is sent as empty.
            if (!text("User").isEmpty()) {
                request.setHeader("<o:Security xmlns:o=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\"><o:UsernameToken><o:Username>"
                        + encode(text("User")) + "</o:Username><o:Password>" + encode(text("Password")) + "</o:Password></o:UsernameToken></o:Security>");
            } else {
                // no User: the connection's own security header (OAuth token or its user and password), as the driver's SOAP ops send it
                SoapMessageBuilder security = new SoapMessageBuilder();
                security.context = context;
                // The u namespace is added only for the connection's own security header.
                request.addNamespace("u", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd");
                request.setHeader(security.buildSecurityHeader(false));
            }
            request.execute();
        } catch (RecordException e) {
            // On failure onError fires, onTransferEnd does not, and the error is rethrown.
            if (events != null) {
                events.onError(e.getCode(), e.getMessage());
            }
            throw new CipherException(e, e.getCode(), e.getMessage());
        }
        if (events != null) {
            events.onTransferEnd(body.length());
        }
    }
}
