package RenraFen;

/**
 * Receives error, data and status callbacks of a response.
 */
public interface ResponseListener
{
	void onError(int code, String errorDescription);
	void onData(byte[] data);
	/**
	 * Delivers the protocol version, status code and text, server, other headers and their count.
	 */
	void onStatus(int majorVersion, String minorVersion, int httpCode, String httpText, String server, String otherHeaders, int numHeaders);
}
