package RenraFen;

/**
 * The callback receiver interface notified of protocol events.
 */
public interface ProtocolSink
{
	public void onResultSkipped(int aResultNo);

	/**
	 * The event method sent to notify application of a status change.
	 */
	public void onStatus(int aSeverity, String aMsg);

	public void onResultDescription(int aResultNo, int aColCount, boolean[] aColFlags);

	public void onProcedure(String aDatabaseName, String aProcedureName);

	public void onCatalog(int aResultNo, String aCatalog, String aDatabase);

	public void onMessage(int aResultNo, long aMessageType, long aMessageNumber,
			int aStatus);

	public void onHandshake(byte[] aCoreSeqNum, String aMinVersion, String aMaxVersion,
			String aProtocolVersion, boolean[] aProtocolOptions);

	public void onError(String aRdError);

	public void onWarning(int aSeverity);

	public void onColumnData(int aColNo, long aOffset, int aLength, byte[] aData);
}
