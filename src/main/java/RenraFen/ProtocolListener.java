package RenraFen;

/**
 * Callback receiver interface for status, data and result events.
 */
public interface ProtocolListener
{
	/** Receive status message */
	public void onStatus(int severity, String message);

	/** Receive data in binary form */
	public void onData(byte[] data);

	/** Receive incoming result message in digested form */
	public void onResult(int type, String format,
			int value1, String value2, String value3,
			String value4, int value5);
}
