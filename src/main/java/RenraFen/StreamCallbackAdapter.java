/*
 * Wraps a StreamDecoder that is configured once in the constructor, and passes its block, trailer
 * and event callbacks on to an optional listener, dropping them when none is set. decode turns a
 * CipherException into an unchecked RuntimeCryptoException.
 */
package RenraFen;

public class StreamCallbackAdapter implements DecodeListener {

    private StreamDecoder engine = null;
    private DecodeListener listener = null;

    public StreamCallbackAdapter() {
        this(null);
    }

    public StreamCallbackAdapter(DecodeListener listener) {
        this(listener, null);
    }

    public StreamCallbackAdapter(DecodeListener listener, Object context) {
        this.listener = listener;
        try {
            // Without a context, the adapter itself is passed as the engine's context. The
            // settings are applied while initializing is true, and the flag is cleared afterwards.
            this.engine = new StreamDecoder(this, (context == null) ? this : context);
            this.engine.initializing = true;
            this.engine.setLenient(false);
            this.engine.setStrict(true);
            this.engine.setMode(4);
            this.engine.setSeed(new byte[0]);
            this.engine.setLimit(0);
        }
        catch (CipherException ex) {
        }
        this.engine.initializing = false;
    }

    public String decode(String cipher) {
        try {
            return engine.decodeString(cipher);
        }
        catch (CipherException ex) {
            throw new RuntimeCryptoException(ex);
        }
    }

    @Override
    public void onBlock(byte[] block) {
        if (listener != null) {
            listener.onBlock(block);
        }
    }

    @Override
    public void onTrailer(byte[] trailer) {
        if (listener != null) {
            listener.onTrailer(trailer);
        }
    }

    @Override
    public void onEvent(int id, String data) {
        if (listener != null) {
            listener.onEvent(id, data);
        }
    }
}
