/*
 * Wraps a RequestStub and relays its response events to an optional RequestEventHandler. The
 * constructors chain to one that creates the stub with this object as its listener, and as its
 * owner unless another owner is given. That constructor then applies default settings and clears
 * the initializing flag. sendRequest, sendPayload and execute each pass work to the stub and
 * rethrow a CipherException as an unchecked RuntimeCryptoException. Each ResponseHandler callback
 * forwards its arguments unchanged when a handler is set and drops the event otherwise.
 */
package RenraFen;

/**
 ** This class represents a wrapper for the Request client.
 ** <p>
 ** The class include an event handler to receive the result from the events
 ** that occur during the request processing.
 **/
public class SoapRequestClient
	implements ResponseHandler
{
	private RequestStub client = null;
	/**
	 * Null when built with the no-argument constructor; the callbacks then do nothing.
	 */
	private RequestEventHandler listener = null;

	/**
	 ** Constructor for a SoapClient without event handler.
	 **/
	public SoapRequestClient()
	{
		this((RequestEventHandler)null);
	}

	/**
	 ** Constructor for a SoapClient.
	 ** 
	 ** @param listener     the object that receives the events
	 **/
	public SoapRequestClient(RequestEventHandler listener)
	{
		this(listener, (Object)null);
	}

	/**
	 ** Constructor for a SoapClient.
	 ** 
	 ** @param listener     the consumer that gets the events
	 ** @param owner        the object passed to the request stub as its owner
	 **/
	public SoapRequestClient(RequestEventHandler listener, Object owner)
	{
		this.listener = listener;
		try {
			// With no owner given, this wrapper serves as both listener and owner of the stub.
			client = new RequestStub(this ,(owner == null) ? this : owner);
			// default settings of the stub
			client.initializing = true;
			// Five defaults are set while initializing is true. A CipherException from any step
			// aborts construction as a RuntimeCryptoException, so the flag is cleared only after
			// success.
			client.setEnabled(false);
			client.setLevel(0);
			client.setPrefix("");
			client.setOffset(0);
			client.setTimeout(60);
		} catch (CipherException e) { throw new RuntimeCryptoException(e); }
		client.initializing = false;
	}

	/**
	 * Wraps the text in a one-argument RequestMessage and sends it, returning nothing to the
	 * caller.
	 */
	public void sendRequest(String sMessage) {
		try {
			client.send(new RequestMessage(sMessage));
		} catch (CipherException e) {
			throw new RuntimeCryptoException(e);
		}
	}

	/**
	 * Same as sendRequest, but builds the RequestMessage from all four values in the given order.
	 */
	public void sendPayload(int optimize, String sMessage, String ActionName, String sNamespace) {
		try {
			client.send(new RequestMessage(optimize, sMessage, ActionName, sNamespace));
		} catch (CipherException e) {
			throw new RuntimeCryptoException(e);
		}
	}

	/**
	 * Unlike the send methods, returns the stub's result string directly.
	 */
	public String execute(String sMessage) {
		try {
			return client.execute(sMessage);
		} catch (CipherException e) {
			throw new RuntimeCryptoException(e);
		}
	}

	@Override
	public void onStatusCode(int RespStatusCode, String sServerTitle) {
		if (listener != null) {
			listener.onStatusCode(RespStatusCode, sServerTitle);
		}
	}

	@Override
	public void onResponseText(String sResponseData, int sMessageText, String ResponseData) {
		if (listener != null) {
			listener.onResponseText(sResponseData, sMessageText, ResponseData);
		}
	}

	@Override
	public void onErrorCode(int ErrorMsg, String sMessageText) {
		if (listener != null) {
			listener.onErrorCode(ErrorMsg, sMessageText);
		}
	}

	@Override
	public void onReplyCode(int ReqStatusCode, String ReqMessage) {
		if (listener != null) {
			listener.onReplyCode(ReqStatusCode, ReqMessage);
		}
	}

	@Override
	public void onSessionError(int ErrCode, String SessionID, String sTitle) {
		if (listener != null) {
			listener.onSessionError(ErrCode, SessionID, sTitle);
		}
	}

	@Override
	public void onCounters(int sErrMsg, int ErrorMsg, int sMessages, int sDataSent) {
		if (listener != null) {
			listener.onCounters(sErrMsg ,ErrorMsg ,sMessages ,sDataSent);
		}
	}

	@Override
	public void onDataIn(int sFileData, String ResponseData, int sResponseData, byte[] sRespMsg, boolean sDataSent, boolean sReqURL) {
		if (listener != null) {
			listener.onDataIn(sFileData ,ResponseData ,sResponseData ,sRespMsg ,sDataSent ,sReqURL);
		}
	}

	@Override
	public void onDataOut(int sDataSent, String FileSent, int ReqHost, byte[] RespMsg, boolean Data, boolean sTitle) {
		if (listener != null) {
			listener.onDataOut(sDataSent ,FileSent ,ReqHost ,RespMsg ,Data ,sTitle);
		}
	}

	/**
	 * Takes no arguments, so forwarding needs only the handler check.
	 */
	@Override
	public void onComplete() {
		if (listener != null) {
			listener.onComplete();
		}
	}

	@Override
	public void onSecurityCheck(byte[] FileSent, String sServerTitle, String secureMessage, String sMessageText, boolean[] sMessages) {
		if (listener != null) {
			listener.onSecurityCheck(FileSent ,sServerTitle ,secureMessage ,sMessageText ,sMessages);
		}
	}

	@Override
	public void onText(String sEventData) {
		if (listener != null) {
			listener.onText(sEventData);
		}
	}

	@Override
	public void onTextRange(String sMessageText, int secureMessage, int msgCategory) {
		if (listener != null) {
			listener.onTextRange(sMessageText ,secureMessage ,msgCategory);
		}
	}

	@Override
	public void onTextCode(String sMessageText, int RespStatusCode) {
		if (listener != null) {
			listener.onTextCode(sMessageText, RespStatusCode);
		}
	}

}
