package RenraFen;

// Events that the SOAP API stub component raises on SoapApiClient.
public interface ClientEventListener {
    void onSessionInfo(String sSessionID, String sServer, String sVersion, String[] sFeatureIds);
    void onFeature(String sFeatureId);
    void onStateChange(String sSessionID, int iState, boolean[] IMobject);
    void onResponse(String sSessionID, String sResponseData, String ServiceUrl, boolean ErrorData, int[] SmsgList, String[] sMsg);
    void onMessage(String ErrorData, String sMsg, boolean SmsgList, int[] sm, String[] sMsgText);
    void onRequest(String sReqData, String sUrlHost, String sReqVerb, boolean sDataSent, String[] EventData, String[] sReqURL, int[] iResponseStatusCode, String[] sResponseLine);
    void onMethodResult(String ErrorData, String sMethodName, boolean SmsgList, int[] sReqVerb, String[] sMethodResult);
    void onReturnCode(String sRetCode);
    void onProgress(String SessionID, String sResponseData, int sBefore, int sAfter, String sCurrent);
    void onStatus(String EventData, int sBefore, String sAfter);
    void onServiceMessage(String sSessionID, String sResponseData, boolean ServiceUrl, int[] ErrorData, String[] SmsgList);
    void onTransfer(String ReqData, String sUrlHost, long sReqVerb, boolean ReqURL, String[] EventData, int[] sMessages, String[] beg);
    void onRequestData(String ReqData, String sData, boolean sUrlHost, String[] sErrMsg, int[] ReqVerb, String[] ReqURL);
    void onResponseData(String sResponseData, String ServiceUrl, boolean sErrMsg, String[] ReqVerb, int[] ReqURL, String[] EventData);
    void onReply(String SessionID, String ReqHost, String sResponseData, boolean ErrorMsg, int[] sReqMsg, String[] sResponseMsg);
    void onFileData(String ResponseData, String ErrorMessage, long ReqUrlHost, boolean sErrMsg, boolean ReqVerb, boolean ReqURL, String[] sSessionID, int[] sResponseData, String[] sFileData);
    void onError(String sErrMsg, int sReqHost, String sReqURL, String sDetail);
    void onRequestStatus(String sReqData, int sReqHost, String sReqURL);
    void onBinaryMessage(String sReqData, byte[] ReqUrlHost, String ResponseData, String sMessageText, String ErrorMsg, boolean[] sSessionID);
    void onSessionData(String sReqData, String sResponseData, String sFileData, int[] sSessionID, String[] sReqURL, String[] sURL, String[] sSessionData);
    void onProperty(String ResponseData, String ServiceUrl);
    void onNotice(String SessionID, String sResponseData, int sBefore);
    void onDataReceived(String sFileData, String RequestId, int iIndex, long sBefore, byte[] bData);
    void onPrompt(String ReqData, String sUrlHost, int sReqVerb, String sReqURL, String ErrorData, String[] sStatusCodeLine, String[] SmsgList, boolean[] sMsg);
}
