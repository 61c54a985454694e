/*
 * Wraps a ModelOwner client with fixed connection defaults and relays every callback to an
 * optional listener. The constructors chain down to the three-argument form, which configures the
 * client while its initializing flag is set. The send and query methods pass their calls to the
 * client and rethrow CipherException as an unchecked RuntimeCryptoException. Each on* callback
 * forwards its arguments unchanged when a listener is present, and does nothing otherwise.
 */
package RenraFen;

public class XmppAgent implements XmppCallbacks {

	private ModelOwner client = null;
    private XmppEventHandler listener = null;

	public XmppAgent() { this( null ); }
	
	public XmppAgent(XmppEventHandler listener) {
		// The cast selects the three-argument constructor, with no owner given.
		this(listener, (Object)null);
	}
	public XmppAgent(XmppEventHandler listener, Object owner) {
		this.listener = listener;
		try {
			// When no owner is given, the agent itself becomes the owner passed to the client.
			client = new ModelOwner(this, owner == null ? this : owner);
			// initializing stays true while the defaults are applied: port 5222, timeout 60,
			// presence 0, mode 3, auth methods "*", SSL off, and empty strings for the server,
			// user and firewall fields. It is reset at 824 only if no exception occurred.
			client.initializing = true;
		    client.setSslEnabled(false);
		    client.setAuthDomain("");
		    client.setAuthMethods("*");
		    client.setPort(5222);
		    client.setServerDomain("");
		    client.setUser("");
		    client.setPassword("");
		    client.setServer("");
		    client.setLocalHost("");
		    client.setResource("IPWorks XMPP Agent");
		    client.setStatusMessage("");
		    client.setPresence(0);
		    client.setMode(3);
		    client.setTimeout(60);
		    client.setFirewallHost("");
		    client.setFirewallUser("");

		} catch (CipherException e) { throw new RuntimeCryptoException(e); }
	    client.initializing = false;

	}
	
	public void sendRaw(String content) { 
	  try { client.sendRequest(new RequestMessage(content)); }
	  catch (CipherException e) { throw new RuntimeCryptoException(e); }
	}

	public void sendStanza(int stanzatype, String from, String to, String content) {
	  try { client.sendRequest(new RequestMessage(stanzatype, from, to, content)); }
	  catch (CipherException e) { throw new RuntimeCryptoException(e); }
	}

	public String queryProperty(String property) {
	  // Reads a configuration value from the client by property name. A CipherException is
	  // rethrown unchecked.
	  try { return client.config(property); }
	  catch (CipherException e) { throw new RuntimeCryptoException(e); }
	  }

    @Override
    public void onStatus(int statuscode) {
	  // Every callback below checks the listener first, so an agent built without one discards all
	  // events.
	  if (listener != null) listener.onStatus(statuscode);
	}

	  @Override
	  public void onMessage(int messageType, String from) {
	    if (listener != null) listener.onMessage(messageType, from);
	  }

    @Override
    public void onPresence(String jid,int availability, String status) {
	  if (listener != null) listener.onPresence(jid, availability, status);
	}

    @Override
    public void onError(int errorcode, String description) {
	  if (listener != null) listener.onError(errorcode, description);
	}

    @Override
    public void onSubscribe(int statustype, String jid, String status, boolean autoPresenceResponse) {
	  if (listener != null) listener.onSubscribe(statustype, jid, status, autoPresenceResponse);
	}

    @Override
    public void onRoster(int index, String content) {
	  if (listener != null) listener.onRoster(index, content);
	}

    @Override
    public void onIq(String content, String from, String iqtype, String xmlns, boolean[] handled) {
	  // Boolean arrays such as handled and cancel are passed through as the same array objects.
	  // Anything the listener writes into an element can be seen by the code that raised the
	  // event.
	  if (listener != null) listener.onIq(content, from, iqtype, xmlns, handled);
	}

    @Override
    public void onChat(String from, String to, String mtype, String msgTo, int atomID, String atomTitle, String atomCategory, String atomContent, String messageID, String requestID) {
	  if (listener != null) listener.onChat(from, to, mtype, msgTo, atomID, atomTitle, atomCategory, atomContent, messageID, requestID);
	}

    @Override
    public void onWarning(int warningCode, String description) {
	  if (listener != null) listener.onWarning(warningCode, description);
	}

    @Override
    public void onDisco(String from, String to, String msgPart, int appendMessage, String msg) {
	  if (listener != null) listener.onDisco(from, to, msgPart, appendMessage, msg);
	}

    @Override
    public void onConnected() {
	  if (listener != null) listener.onConnected();
	}

    @Override
    public void onBinary(byte[] headerBlock, String bytesTransferred, String percentDone, String ID, boolean[] cancel) {
	  if (listener != null) listener.onBinary(headerBlock, bytesTransferred, percentDone, ID, cancel);
	}

    @Override
    public void onText(String content) {
	  if (listener != null) listener.onText(content);
	}

    @Override
    public void onPublish(int maxPosttime, String node, String from, String to, String id, String content, String correlationID, long createTS, boolean[] cancel) {
	  if (listener != null) listener.onPublish(maxPosttime, node, from, to, id, content, correlationID, createTS, cancel);
	}

    @Override
    public void onAuth(String delimchar, String jid, boolean[] cancel) {
	  if (listener != null) listener.onAuth(delimchar, jid, cancel);
	}

    @Override
    public void onDisconnected() {
	  if (listener != null) listener.onDisconnected();
	}

    @Override
    public void onFile(int reference, String from, String to, long dataLength, int sequence, byte[] dataContent, boolean[] requestAck) {
	  if (listener != null) listener.onFile(reference, from, to, dataLength, sequence, dataContent, requestAck);
	}
}
