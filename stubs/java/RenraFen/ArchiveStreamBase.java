package RenraFen;

// Stand-in for the archive stream engine base (not in the first commit) under ArchiveEntryStream: it keeps the settings, state and properties the stream uses; it has no archive engine, so decode and writing refuse
abstract class ArchiveStreamBase extends BaseProcessor {
    protected static final byte[] defaultBuffer = new byte[0];
    public boolean initializing;
    protected CallbackListener sink;
    protected int state;
    protected int writeOffset;
    protected int writeLength;
    private int writeProgress;
    private boolean strictMode;
    private String output = "";
    private String lastMessage = "";
    private final Object settings;

    protected ArchiveStreamBase(Object settings) {
        this.settings = settings;
    }

    protected abstract void onFinish();

    public abstract void writeBytes(byte[] buffer, int offset, int length);

    protected void writeChunk(byte[] buffer, int length, int offset, int limit) throws CipherException {
        throw new CipherException(202, "The archive stream engine is not available.");
    }

    protected void error(int code, String message) throws CipherException {
        throw new CipherException(code, message);
    }

    protected String derivePassword(String password) {
        return password == null ? "" : password;
    }

    protected String readProperty(Property property) throws CipherException {
        throw new CipherException(201, "Unknown property: \"" + property.getName() + "\".");
    }

    public int getWriteProgress() {
        return writeProgress;
    }

    public void setWriteProgress(int value) {
        writeProgress = value;
    }

    public void setStrictMode(boolean value) {
        strictMode = value;
    }

    public void setOutput(String value) {
        output = value;
    }

    public String decode(String data) throws CipherException {
        throw new CipherException(202, "The archive stream engine is not available.");
    }

    public void onMessage(int level, String text) {
        lastMessage = text;
    }

    public void onProgress(long written, int percent) {
        writeProgress = percent;
    }
}
