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

            this.stub.setRetryCount(3); // retryCount
            this.stub.setServerHint(""); // serverHint
            this.stub.setConnectionTimeout(60); // connectionTimeout
        }
        catch (CipherException e) {
            // ignored
        }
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
}
