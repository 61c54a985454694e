/*
 * Wraps an SshSessionEngine that the constructor configures with fixed defaults. execute runs one
 * command and rethrows CipherException as RuntimeCryptoException. The session passes itself to the
 * engine as callback, and every callback method forwards its arguments unchanged to the optional
 * listener. With no listener, each event is dropped.
 */
package RenraFen;

public class SshSession implements SshCallback
{
	private SshSessionEngine client = null;
	private SshListener listener = null;

	//#################################################################################
	// C O N S T R U C T O R S
	//#################################################################################

	public SshSession()
	{
		// No listener is set, so every event is dropped.
		this(null);
	}

	public SshSession(SshListener listener)
	{
		this(listener, null);
	}

	public SshSession(SshListener listener, Object arg)
	{
		this.listener = listener;

		try {
			// With a null arg the session itself is passed as the second engine argument as well
			// as the callback.
			client = new SshSessionEngine(this, (arg==null) ? this : arg);
			// The initializing flag is held true only while the settings below are applied, then
			// cleared after the try.
			client.initializing = true;
			// Host keys are checked strictly, and a retry count of 0 is set.
			client.setStrictHostKey(true);
			client.setRetries(0);
			client.setLogLevel(2);
			((SshOptions)client).setCompressionAlgorithms("none,zlib");
			((SshOptions)client).setCipherAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
			((SshOptions)client).setKeyExchangeAlgorithms("");
			// Host and user start empty and must be set on the engine before execute can reach a
			// server.
			client.setHost("");
			((SshOptions)client).setPort(22);
			client.setUser("");
			// Port 22 and a timeout of 60 are set; the timeout's unit is defined by the engine.
			client.setTimeout(60);
		}
		catch (CipherException ex) {
			// ignored
		}

		// A CipherException from any setting skips all later settings but is swallowed, so
		// construction still finishes.
		client.initializing = false;
	}

	//#################################################################################
	// R U N   C O M M A N D
	//#################################################################################

	public String execute(String command)
	{
		try {
			// The engine's result string is returned as is.
			return client.executeCommand(command);
		}
		catch (CipherException ex) {
			// The checked failure becomes a runtime exception, so callers of execute need no
			// throws clause.
			throw new RuntimeCryptoException(ex);
		}
	}

	//#################################################################################
	// S S H C A L L B A C K  I M P L E M E N T A T I O N
	//#################################################################################

	@Override
	public void onEvent(int eventId, String eventName)
	{
		// A null listener means the event is silently ignored; the same check guards every
		// callback below.
		if (listener != null) {
			listener.onEvent(eventId, eventName);
		}
	}

	@Override
	public void onKeyEvent(String code, int keySize, String info)
	{
		if (listener != null) {
			listener.onKeyEvent(code, keySize, info);
		}
	}

	@Override
	public void onChannelEvent(int code, String name)
	{
		if (listener != null) {
			listener.onChannelEvent(code, name);
		}
	}

	@Override
	public void onStateEvent(int code, String name)
	{
		if (listener != null) {
			listener.onStateEvent(code, name);
		}
	}

	@Override
	public void onDetailEvent(int code, String name, String description)
	{
		if (listener != null) {
			listener.onDetailEvent(code, name, description);
		}
	}

	@Override
	public void onMetadata(String algorithm, int clientToServerCipher, int serverToClientCipher, int clientToServerMac, int serverToClientMac, int clientToServerCompression, int serverToClientCompression, boolean[] extra)
	{
		if (listener != null) {
			// All eight values and the extra array are passed through unchanged; the listener
			// receives the same array object.
			listener.onMetadata(algorithm, clientToServerCipher, serverToClientCipher, clientToServerMac, serverToClientMac, clientToServerCompression, serverToClientCompression, extra);
		}
	}

	@Override
	public void onText(String text)
	{
		if (listener != null) {
			listener.onText(text);
		}
	}

	@Override
	public void onData(String name, byte[] data, boolean canReply)
	{
		if (listener != null) {
			listener.onData(name, data, canReply);
		}
	}

	@Override
	public void onDebug(String text)
	{
		if (listener != null) {
			listener.onDebug(text);
		}
	}

	@Override
	public void onWarning(String text)
	{
		if (listener != null) {
			listener.onWarning(text);
		}
	}

	@Override
	public void onAuthEvent(String sessionInfo, String name, String prompt, int promptCount, String extra, int loopCount, boolean[] booleans)
	{
		if (listener != null) {
			// The booleans array is handed on as the same reference, so a listener that changes it
			// changes the engine's array.
			listener.onAuthEvent(sessionInfo, name, prompt, promptCount, extra, loopCount, booleans);
		}
	}

	@Override
	public void onPrompt(String text)
	{
		if (listener != null) {
			listener.onPrompt(text);
		}
	}

	@Override
	public void onKeyData(String publicKey, String privateKey, byte[] fingerprint, boolean[] booleans)
	{
		if (listener != null) {
			// Key strings and fingerprint bytes are forwarded without copying.
			listener.onKeyData(publicKey, privateKey, fingerprint, booleans);
		}
	}

	@Override
	public void onRequest(String text, String sigType, byte[] signature)
	{
		if (listener != null) {
			listener.onRequest(text, sigType, signature);
		}
	}

	@Override
	public void onNames(String[] names)
	{
		if (listener != null) {
			listener.onNames(names);
		}
	}

	@Override
	public void onList(String first, String second, String third, String[] items, boolean canReply)
	{
		if (listener != null) {
			listener.onList(first, second, third, items, canReply);
		}
	}

	@Override
	public void onAccept(byte[] server, String client, String algorithm, String date, String date2, String signature, boolean[] booleans)
	{
		if (listener != null) {
			listener.onAccept(server, client, algorithm, date, date2, signature, booleans);
		}
	}

	@Override
	public void onClose(String event)
	{
		if (listener != null) {
			// The close event is forwarded like the others; the session itself keeps no state
			// about it.
			listener.onClose(event);
		}
	}
}
