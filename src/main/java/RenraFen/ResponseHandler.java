package RenraFen;

// Events that the request stub component raises on SoapRequestClient.
public interface ResponseHandler {
    void onStatusCode(int RespStatusCode, String sServerTitle);
    void onResponseText(String sResponseData, int sMessageText, String ResponseData);
    void onErrorCode(int ErrorMsg, String sMessageText);
    void onReplyCode(int ReqStatusCode, String ReqMessage);
    void onSessionError(int ErrCode, String SessionID, String sTitle);
    void onCounters(int sErrMsg, int ErrorMsg, int sMessages, int sDataSent);
    void onDataIn(int sFileData, String ResponseData, int sResponseData, byte[] sRespMsg, boolean sDataSent, boolean sReqURL);
    void onDataOut(int sDataSent, String FileSent, int ReqHost, byte[] RespMsg, boolean Data, boolean sTitle);
    void onComplete();
    void onSecurityCheck(byte[] FileSent, String sServerTitle, String secureMessage, String sMessageText, boolean[] sMessages);
    void onText(String sEventData);
    void onTextRange(String sMessageText, int secureMessage, int msgCategory);
    void onTextCode(String sMessageText, int RespStatusCode);
}
