package RenraFen;

public class ServiceClient implements ServiceStubListener {

    //--------------------------------------------------------------------------
    //  Fields
    //--------------------------------------------------------------------------

    // The service client stub
    private ServiceStub client = null;
    
    // The event listener
    private ServiceClientListener listener = null;
    
    //--------------------------------------------------------------------------
    //  Constructors
    //--------------------------------------------------------------------------

    /**
     * Constructs a new instance of ServiceClient with no listener.
     */
    public ServiceClient() {
        this(null);
    }

    /**
     * Constructs a new instance of ServiceClient.
     *
     * @param listener Optional ServiceClientListener, can be null.
     */
    public ServiceClient(ServiceClientListener listener)  {
        this(listener, null);
    }

    /**
     * Constructs a new instance of ServiceClient with a listener and stub listener.
     *
     * @param listener Optional ServiceClientListener, can be null.
     * @param stubListener Optional stub listener, can be null.
     */
    public ServiceClient(ServiceClientListener listener, Object stubListener) {
        this.listener = listener;
        try {
            // The stub reports events to this object. The stub listener also defaults to this
            // object when none is given.
            this.client = new ServiceStub(this, stubListener == null ? this : stubListener);
            // This flag is true while the defaults below are applied.
            this.client.initializing = true;
                       
            // Setup none default values
            this.client.setReuseConnection(false); //reuseConnection
            this.client.setChannelType(0); //channelType 
            this.client.setUserAgent(""); //userAgent
           
        }
        catch (CipherException e) {
            // ignored
        }
        // The flag is reset outside the try, so it is also cleared when a setter throws.
        this.client.initializing = false;
    }

    //--------------------------------------------------------------------------
    //  Public method
    //--------------------------------------------------------------------------

    /**
     * Asks the stub to look up the specified address.
     *
     * @param address A String containing the address to be resolved.
     * @return The result returned by the stub.
     */
    public String lookup(String address) {
        try {
            return this.client.lookup(address);
        }
        catch (CipherException e) {
            // The checked CipherException is wrapped in an unchecked exception, so callers need no
            // throws clause.
            throw new RuntimeCryptoException(e);
        }
    }

    /**
     * @see ServiceStubListener#onMessage(int, java.lang.String)
     */
    @Override
    public void onMessage(int messageType, String message) {
        // With no listener, events are dropped; the other callbacks follow the same rule.
        if (listener != null)
            listener.onMessage(messageType, message);
    }

    /**
     * @see ServiceStubListener#onData(byte[])
     */
    @Override
    public void onData(byte [] buffer) {
        if (listener != null)
            listener.onData(buffer);
    }

    /**
     * @see ServiceStubListener#onRequest(int, java.lang.String, int, String, String, String, int)
     */
    @Override
    public void onRequest(int callID, String method, int httpMethod, String httpData, String soapAction, String responseSoapAction, int contentLength) {
        if (listener != null)
            listener.onRequest(callID, method, httpMethod, httpData, soapAction, responseSoapAction, contentLength);
    }

}
