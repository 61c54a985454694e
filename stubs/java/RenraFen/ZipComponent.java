package RenraFen;

// Stand-in for the zip (AES/HMAC) component driven by ZipAesWriter (not in the first commit): it keeps its settings and refuses to compress, having no engine
class ZipComponent {
    public boolean initializing;
    private final ZipListener listener;
    private boolean append;
    private boolean inMemory;
    private int fileContentsCompression;
    private boolean optimizeCompression;
    private String archiveFileNamePostfix = "";
    private boolean deflateMode;
    private String encryptionAlgorithm = "";
    private String password = "";
    private byte[] keyBytes = new byte[0];
    private String verificationPassword = "";
    private byte[] verificationKeyBytes = new byte[0];
    private boolean largeFileSupport;
    private String hmacAlgorithm = "";

    ZipComponent(ZipListener listener, Object owner) {
        this.listener = listener;
    }

    public void setAppend(boolean value) {
        append = value;
    }

    public void setInMemory(boolean value) {
        inMemory = value;
    }

    public void setFileContentsCompression(int value) {
        fileContentsCompression = value;
    }

    public void setOptimizeCompression(boolean value) {
        optimizeCompression = value;
    }

    public void setArchiveFileNamePostfix(String value) {
        archiveFileNamePostfix = value;
    }

    public void setDeflateMode(boolean value) {
        deflateMode = value;
    }

    public void setEncryptionAlgorithm(String value) {
        encryptionAlgorithm = value;
    }

    public void setPassword(String value) {
        password = value;
    }

    public void setKeyBytes(byte[] value) {
        keyBytes = value;
    }

    public void setVerificationPassword(String value) {
        verificationPassword = value;
    }

    public void setVerificationKeyBytes(byte[] value) {
        verificationKeyBytes = value;
    }

    public void setLargeFileSupport(boolean value) {
        largeFileSupport = value;
    }

    public void setHmacAlgorithm(String value) {
        hmacAlgorithm = value;
    }

    public String compressString(String text) throws CipherException {
        throw new CipherException(202, "The zip component is not available.");
    }
}
