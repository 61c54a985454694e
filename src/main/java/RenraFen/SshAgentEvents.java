package RenraFen;

// Events that the SSH agent client component raises on SshAgentAdapter.
public interface SshAgentEvents {
    void onStatus(int opCode, String message);
    void onWarning(String warningCode, int warningId, String message);
    void onFileTransfer(String fileName, String remoteFile, boolean downloading, long fileSize, String formattedSize, boolean autoRenamed);
    void onError(int errorCode, String description);
    void onRecordField(int recordType, String fields, String platforms);
    void onRecordValue(int recordType, String protocolVersion, String serverSoftware, String clientSoftware);
    void onRecordUpdate(int recordType, String sftpFilename, String message);
    void onNames(String[] certs);
    void onListing(String keyFingerprint, String keyType, String subjectName, String keyUsage, boolean valid);
    void onKeyInfo(byte[] blob, String keyType, String fingerprint, String keyFingerprintVisual, String randomart, String keyTypeString, boolean[] persist);
    void onRequest(String msg);
    void onDirectory(int opCode, String fileName, String backupFile);
    void onChunk(int state, String path, String folder, long fileSize, int errorCode, byte[] chunk, boolean[] cancel);
}
