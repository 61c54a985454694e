package RenraFen;

import java.util.Vector;

// Stand-in for the key store engine driven by KeyStoreWrapper (not in the first commit): holds its properties and options;
// process() resets the store (empty request) or adds an entry, flush() writes the entries and the loaded secret as text
// lines to the output; each operation reports a message and progress to its listener.
class KeyStoreEngine {
    public boolean initializing;
    private OperationListener listener;
    private KeyStoreOptions options = new KeyStoreOptions();
    private Vector<RequestMessage> entries = new Vector<RequestMessage>();
    private boolean verbose;
    private int format;
    private byte[] privateBlob = new byte[0];
    private byte[] publicBlob = new byte[0];
    private String certPath = "";
    private byte[] secret = new byte[0];
    private String keyPassword = "";
    private boolean strict;
    private boolean exportable;
    private boolean rewrite;
    private boolean recovery;
    private byte[] output = new byte[0];

    KeyStoreEngine(OperationListener listener, Object owner) {
        this.listener = listener;
    }

    public void setVerbose(boolean v) { verbose = v; }
    public void setFormat(int v) { format = v; }
    public void setPrivateBlob(byte[] v) { privateBlob = v; }
    public void setPublicBlob(byte[] v) { publicBlob = v; }
    public void setCertPath(String v) { certPath = v; }
    public void setSecret(byte[] v) { secret = v; }
    public void setKeyPassword(String v) { keyPassword = v; }
    public void setStrict(boolean v) { strict = v; }
    public void setExportable(boolean v) { exportable = v; }
    public void setRewrite(boolean v) { rewrite = v; }
    public void setRecovery(boolean v) { recovery = v; }

    public KeyStoreOptions getOptions() {
        return options;
    }

    public String getCharset() {
        return "UTF-8";
    }

    public byte[] getOutput() {
        return output;
    }

    public void process(RequestMessage request) throws CipherException {
        if (request.getFieldCount() == 0) {
            entries.clear();
            listener.onMessage(0, "Store initialized");
            return;
        }
        if (strict && request.getField(0).length() == 0) {
            throw new CipherException(601, "Entry password is required.");
        }
        entries.add(request);
        listener.onMessage(0, "Entry " + entries.size() + " added");
        listener.onProgress(entries.size(), 100);
    }

    // Property values by name: format, alias, index, password, entries, secret.
    public String getValue(String key) throws CipherException {
        if (key.equalsIgnoreCase("format")) {
            return String.valueOf(format);
        } else if (key.equalsIgnoreCase("alias")) {
            return options.alias;
        } else if (key.equalsIgnoreCase("index")) {
            return String.valueOf(options.index);
        } else if (key.equalsIgnoreCase("password")) {
            return options.password;
        } else if (key.equalsIgnoreCase("entries")) {
            return String.valueOf(entries.size());
        } else if (key.equalsIgnoreCase("secret")) {
            return ByteUtils.fromBytes(secret);
        }
        throw new CipherException(606, "Unknown value: " + key);
    }

    public void flush() throws CipherException {
        StringBuilder sb = new StringBuilder();
        for (RequestMessage e : entries) {
            sb.append(e.getType()).append(';').append(e.getField(1)).append(';').append(e.getField(2)).append('\n');
        }
        sb.append(ByteUtils.fromBytes(secret));
        output = ByteUtils.toBytes(sb.toString());
        listener.onProgress(output.length, 100);
    }
}
