package RenraFen;

/**
 * Helper adapter that simplifies usage of the SshClient class.
 */
public class SshAgentAdapter implements SshAgentEvents {
    private SshAgentEngine sshClient = null;
    private ClientListener listener = null;

    public SshAgentAdapter() {
        this((ClientListener) null);
    }

    public SshAgentAdapter(ClientListener listener) {
        this(listener, null);
    }

    public SshAgentAdapter(ClientListener listener,
                             Object callbackTarget) {
        this.listener = listener;
        try {
            sshClient = new SshAgentEngine(this, (callbackTarget == null ? this : callbackTarget));

            // Configuring client...
            sshClient.configuring = true;

            //--- Forwards SSH agent ---//
            sshClient.setForwardAgent(false);

            //--- Sets user name ---//
            sshClient.setUser("");

            //--- Specifies retry count ---//
            sshClient.setRetryCount(0);

            //--- Turn on / off TCP keep-alive messages ---//
            sshClient.setTcpKeepAlive(false);

            //--- Sets user password ---//
            sshClient.setPassword("");

            //--- Authentication method ---//
            sshClient.setAuthMethod(2);

            //--- Compression algorithms ---//
            ((SshClientOptions) sshClient).setCompression("none,zlib");

            //--- Encryption algorithms ---//
            ((SshClientOptions) sshClient).setCiphers("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr," +
                    "aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");

            //--- MAC algorithms ---//
            ((SshClientOptions) sshClient).setMacs("");

            //--- Sets remote host ---//
            sshClient.setHost("");

            //--- Sets remote port ---//
            ((SshClientOptions) sshClient).setPort(22);

            //--- Sets private key ---//
            sshClient.setIdentity("");

            //--- Specifies maximum size of SSH2 packet ---//
            sshClient.setMaxPacketSize(0L);

            //--- Sets timeout in seconds ---//
            sshClient.setTimeout(60);
            // We initialized the client




        } catch (CipherException e) {
            // configuration errors are ignored
        }

        // Configuring finished...
        sshClient.configuring = false;
    }

    public String runCommand(String command) {
        try {
            return sshClient.resolvePath(command);
        } catch (CipherException e) {
            throw new RuntimeCryptoException(e);
        }
    }

    //#region Event handlers

    @Override
    public void onStatus(int opCode, String message) {
        if (listener != null) listener.onStatus(opCode, message);
    }

    @Override
    public void onWarning(String warningCode, int warningId, String message) {
        if (listener != null) listener.onWarning(warningCode, warningId, message);
    }

    @Override
    public void onFileTransfer(String fileName, String remoteFile, boolean downloading, long fileSize, String formattedSize, boolean autoRenamed) {
        if (listener != null) listener.onFileTransfer(fileName, remoteFile, downloading, fileSize, formattedSize, autoRenamed);
    }

    @Override
    public void onError(int errorCode, String description) {
        if (listener != null) listener.onError(errorCode, description);
    }

    @Override
    public void onRecordField(int recordType, String fields, String platforms) {
        if (listener != null) listener.onRecordField(recordType, fields, platforms);
    }

    @Override
    public void onRecordValue(int recordType, String protocolVersion, String serverSoftware, String clientSoftware) {
        if (listener != null) listener.onRecordValue(recordType, protocolVersion, serverSoftware, clientSoftware);
    }

    @Override
    public void onRecordUpdate(int recordType, String sftpFilename, String message) {
        if (listener != null) listener.onDirectory(recordType, sftpFilename, message);
    }

    @Override
    public void onNames(String[] certs) {
        if (listener != null) listener.onNames(certs);
    }

    @Override
    public void onListing(String keyFingerprint, String keyType, String subjectName, String keyUsage, boolean valid) {
        if (listener != null) listener.onListing(keyFingerprint, keyType, subjectName, keyUsage, valid);
    }

    @Override
    public void onKeyInfo(byte[] blob, String keyType, String fingerprint, String keyFingerprintVisual, String randomart, String keyTypeString, boolean[] persist) {
        if (listener != null) listener.onKeyInfo(blob, keyType, fingerprint, keyFingerprintVisual, randomart, keyTypeString, persist);
    }

    @Override
    public void onRequest(String msg) {
        if (listener != null) listener.onRequest(msg);
    }

    @Override
    public void onDirectory(int opCode, String fileName, String backupFile) {
        if (listener != null) listener.onRecordUpdate(opCode, fileName, backupFile);
    }

    @Override
    public void onChunk(int state, String path, String folder, long fileSize, int errorCode, byte[] chunk, boolean[] cancel) {
        if (listener != null) listener.onChunk(state, path, folder, fileSize, errorCode, chunk, cancel);
    }

    //#endregion
}
