/*
 * Wraps a SoapApiStub and relays each event the stub reports to an optional ClientEventHandler.
 * The three constructors chain down to the last one. It creates the stub with this object as its
 * event listener, and with either the given owner or this object as owner, then applies fixed
 * default settings. convertString is the only method that sends work to the stub; it returns the
 * stub's result and turns a CipherException into an unchecked RuntimeCryptoException. Each
 * callback checks for a handler, drops the event when there is none, and otherwise passes all
 * arguments through unchanged and in the same order.
 */
package RenraFen;

/**
 ** This class represents a wrapper for the Soap client.
 ** <p>
 ** The class include an event handler to receive the result from the events
 ** that occur during the request processing.
 **/
public class SoapApiClient
	implements ClientEventListener
{
	/**
	 * Created once in the constructor and never replaced; all requests go through it.
	 */
	private SoapApiStub client = null;
	/**
	 * May be null, in which case every callback below is silently ignored.
	 */
	private ClientEventHandler listener = null;

	/**
	 ** Constructor for a SoapClient without event handler.
	 **/
	public SoapApiClient()
	{
		// Delegates with no handler, so events raised by the stub are discarded.
		this((ClientEventHandler)null);
	}

	/**
	 ** Constructor for a SoapClient.
	 ** 
	 ** @param listener     the object that receives the events
	 **/
	public SoapApiClient(ClientEventHandler listener)
	{
		// Passing a null owner makes the main constructor use this wrapper as the stub's owner.
		this(listener, (Object)null);
	}

	/**
	 ** Constructor for a SoapClient.
	 ** 
	 ** @param listener     the consumer that gets the events
	 ** @param owner        the object passed to the soap stub as its owner
	 **/
	public SoapApiClient(ClientEventHandler listener, Object owner)
	{
		// The handler is assigned first so it is already in place when this object is handed to
		// the stub as its listener.
		this.listener = listener;
		try {
			// When owner is null the stub receives this wrapper twice, once as listener and once
			// as owner.
			client = new SoapApiStub(this ,(owner == null) ? this : owner);
			// default settings of the stub
			client.initializing = true;
			// Defaults are applied while initializing is true. A CipherException from any of the
			// five setters aborts construction as a RuntimeCryptoException.
			client.setEnabled(false);
			client.setMode(0);
			client.setLevel(21);
			client.setStrict(false);
			client.setRetryCount(3);
		} catch (CipherException e) { throw new RuntimeCryptoException(e); }
		// Reached only if the whole try block completed, because the catch always rethrows; the
		// flag is therefore cleared only on success.
		client.initializing = false;
	}
	/**
	 * Hands the string to the stub's execute and returns its result. Callers see no checked
	 * exception and must catch RuntimeCryptoException to observe a CipherException.
	 */
	public String convertString(String sString) {
		try {
			return client.execute(sString);
		} catch (CipherException e) {
			throw new RuntimeCryptoException(e);
		}
	}

	/**
	 * Arrays such as sFeatureIds are forwarded as the same references, so the handler reads and
	 * can change the very arrays the stub passed in.
	 */
	@Override
	public void onSessionInfo(String sSessionID, String sServer, String sVersion, String[] sFeatureIds) {
		if (listener != null) {
			listener.onSessionInfo(sSessionID ,sServer ,sVersion ,sFeatureIds);
		}
	}

	@Override
	public void onFeature(String sFeatureId) {
		if (listener != null) {
			listener.onFeature(sFeatureId);
		}
	}

	@Override
	public void onStateChange(String sSessionID, int iState, boolean[] IMobject) {
		if (listener != null) {
			listener.onStateChange(sSessionID ,iState ,IMobject);
		}
	}

	@Override
	public void onResponse(String sSessionID, String sResponseData, String ServiceUrl, boolean ErrorData, int[] SmsgList, String[] sMsg) {
		if (listener != null) {
			listener.onResponse(sSessionID ,sResponseData ,ServiceUrl ,ErrorData ,SmsgList ,sMsg);
		}
	}

	@Override
	public void onMessage(String ErrorData, String sMsg, boolean SmsgList, int[] sm, String[] sMsgText) {
		if (listener != null) {
			listener.onMessage(ErrorData ,sMsg ,SmsgList ,sm ,sMsgText);
		}
	}

	@Override
	public void onRequest(String sReqData, String sUrlHost, String sReqVerb, boolean sDataSent, String[] EventData, String[] sReqURL, int[] iResponseStatusCode, String[] sResponseLine) {
		if (listener != null) {
			listener.onRequest(sReqData ,sUrlHost ,sReqVerb ,sDataSent ,EventData ,sReqURL ,iResponseStatusCode ,sResponseLine);
		}
	}

	@Override
	public void onMethodResult(String ErrorData, String sMethodName, boolean SmsgList, int[] sReqVerb, String[] sMethodResult) {
		if (listener != null) {
			listener.onMethodResult(ErrorData ,sMethodName ,SmsgList ,sReqVerb ,sMethodResult);
		}
	}

	/**
	 * A null handler makes this a no-op, so the return code is lost unless a handler was given at
	 * construction.
	 */
	@Override
	public void onReturnCode(String sRetCode) {
		if (listener != null) {
			listener.onReturnCode(sRetCode);
		}
	}

	@Override
	public void onProgress(String SessionID, String sResponseData, int sBefore, int sAfter, String sCurrent) {
		if (listener != null) {
			listener.onProgress(SessionID ,sResponseData ,sBefore ,sAfter ,sCurrent);
		}
	}

	@Override
	public void onStatus(String EventData, int sBefore, String sAfter) {
		if (listener != null) {
			listener.onStatus(EventData ,sBefore ,sAfter);
		}
	}

	@Override
	public void onServiceMessage(String sSessionID, String sResponseData, boolean ServiceUrl, int[] ErrorData, String[] SmsgList) {
		if (listener != null) {
			listener.onServiceMessage(sSessionID ,sResponseData ,ServiceUrl ,ErrorData ,SmsgList);
		}
	}

	@Override
	public void onTransfer(String ReqData, String sUrlHost, long sReqVerb, boolean ReqURL, String[] EventData, int[] sMessages, String[] beg) {
		if (listener != null) {
			listener.onTransfer(ReqData ,sUrlHost ,sReqVerb ,ReqURL ,EventData ,sMessages ,beg);
		}
	}

	@Override
	public void onRequestData(String ReqData, String sData, boolean sUrlHost, String[] sErrMsg, int[] ReqVerb, String[] ReqURL) {
		if (listener != null) {
			listener.onRequestData(ReqData ,sData ,sUrlHost ,sErrMsg ,ReqVerb ,ReqURL);
		}
	}

	@Override
	public void onResponseData(String sResponseData, String ServiceUrl, boolean sErrMsg, String[] ReqVerb, int[] ReqURL, String[] EventData) {
		if (listener != null) {
			listener.onResponseData(sResponseData ,ServiceUrl ,sErrMsg ,ReqVerb ,ReqURL ,EventData);
		}
	}

	@Override
	public void onReply(String SessionID, String ReqHost, String sResponseData, boolean ErrorMsg, int[] sReqMsg, String[] sResponseMsg) {
		if (listener != null) {
			listener.onReply(SessionID ,ReqHost ,sResponseData ,ErrorMsg ,sReqMsg ,sResponseMsg);
		}
	}

	@Override
	public void onFileData(String ResponseData, String ErrorMessage, long ReqUrlHost, boolean sErrMsg, boolean ReqVerb, boolean ReqURL, String[] sSessionID, int[] sResponseData, String[] sFileData) {
		if (listener != null) {
			listener.onFileData(ResponseData ,ErrorMessage ,ReqUrlHost ,sErrMsg ,ReqVerb ,ReqURL ,sSessionID ,sResponseData ,sFileData);
		}
	}

	/**
	 * Errors are reported only through the handler; with no handler the wrapper neither logs nor
	 * throws them.
	 */
	@Override
	public void onError(String sErrMsg, int sReqHost, String sReqURL, String sDetail) {
		if (listener != null) {
			listener.onError(sErrMsg ,sReqHost ,sReqURL ,sDetail);
		}
	}

	@Override
	public void onRequestStatus(String sReqData, int sReqHost, String sReqURL) {
		if (listener != null) {
			listener.onRequestStatus(sReqData ,sReqHost ,sReqURL);
		}
	}

	@Override
	public void onBinaryMessage(String sReqData, byte[] ReqUrlHost, String ResponseData, String sMessageText, String ErrorMsg, boolean[] sSessionID) {
		if (listener != null) {
			listener.onBinaryMessage(sReqData ,ReqUrlHost ,ResponseData ,sMessageText ,ErrorMsg ,sSessionID);
		}
	}

	@Override
	public void onSessionData(String sReqData, String sResponseData, String sFileData, int[] sSessionID, String[] sReqURL, String[] sURL, String[] sSessionData) {
		if (listener != null) {
			listener.onSessionData(sReqData ,sResponseData ,sFileData ,sSessionID ,sReqURL ,sURL ,sSessionData);
		}
	}

	@Override
	public void onProperty(String ResponseData, String ServiceUrl) {
		if (listener != null) {
			listener.onProperty(ResponseData ,ServiceUrl);
		}
	}

	@Override
	public void onNotice(String SessionID, String sResponseData, int sBefore) {
		if (listener != null) {
			listener.onNotice(SessionID, sResponseData, sBefore);
		}
	}

	@Override
	public void onDataReceived(String sFileData, String RequestId, int iIndex, long sBefore, byte[] bData) {
		if (listener != null) {
			listener.onDataReceived(sFileData ,RequestId ,iIndex ,sBefore ,bData);
		}
	}

	@Override
	public void onPrompt(String ReqData, String sUrlHost, int sReqVerb, String sReqURL, String ErrorData, String[] sStatusCodeLine, String[] SmsgList, boolean[] sMsg) {
		if (listener != null) {
			listener.onPrompt(ReqData, sUrlHost, sReqVerb, sReqURL, ErrorData, sStatusCodeLine, SmsgList, sMsg);
		}
	}

}
