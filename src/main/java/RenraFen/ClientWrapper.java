/*
 * Adapts an SdkClient for callers. The constructor creates the client with this wrapper as its
 * event sink and applies default settings while the client's initializing flag is set, then clears
 * the flag. Setters and queries forward to the client and turn any CipherException into an
 * unchecked RuntimeCryptoException, while the item and field accessors read the client's lists by
 * index. Each event the client raises arrives through the EventSink methods and is passed on to
 * the optional Listener, or dropped when no listener was given.
 */
package RenraFen;

public class ClientWrapper implements EventSink {
    private SdkClient client = null;
    private Listener listener = null;

    public ClientWrapper() {
        this(null);
    }

    /**
     * Passes a null impl, so the client also uses this wrapper as its implementation object.
     */
    public ClientWrapper(Listener listener) {
        this(listener, null);
    }

    public ClientWrapper(Listener listener, Object impl) {
        this.listener = listener;

        try {
            // The wrapper is always the event sink, and impl falls back to this wrapper when it is
            // null.
            client = new SdkClient(this, impl != null ? impl : this);

            // Mark the client as initializing while the defaults are applied.
            client.initializing = true;
            // Defaults are lenient, enabled, case-insensitive and trimming values, with every text
            // setting empty.
            client.setStrict(false);
            client.setEnabled(true);
            client.setValue("");
            client.setPrefix("");
            client.setSuffix("");
            client.setDelimiter("");
            client.setCaseSensitive(false);
            client.setTrimValues(true);
            client.setEncoding("");
            client.setLocale("");
            client.setFormat("");
            client.setRoot("");
            client.setPath("");
        } catch (CipherException ex) {
            // Ignore error.
        }

        // This runs after the try, so the flag is cleared even when a default setter threw a
        // CipherException that the catch swallowed.
        client.initializing = false;
    }

    public void setEnabled(boolean enabled) {
        try {
            client.setEnabled(enabled);
        } catch (CipherException ex) {
            // Wrapping lets callers use this setter without handling the checked CipherException.
            // setValue, lookup, reset and hasKey follow the same pattern.
            throw new RuntimeCryptoException(ex);
        }
    }

    public void setValue(String query) {
        try {
            client.setValue(query);
        } catch (CipherException ex) {
            throw new RuntimeCryptoException(ex);
        }
    }

    /**
     * The index accessors below take positions from 0 to the matching count minus 1. They read the
     * client's current list on each call, so results reflect its state at that moment.
     */
    public int getItemCount() {
        return client.getItems().size();
    }

    public String getItemName(int index) {
        return client.getItems().get(index).getName();
    }

    public String getItemValue(int index) {
        return client.getItems().get(index).getValue();
    }

    public int getFieldCount() {
        return client.getFields().size();
    }

    public String getFieldName(int index) {
        return client.getFields().get(index).getName();
    }

    public String getSource() {
        return client.getSource();
    }

    public String lookup(String key) {
        try {
            return client.lookup(key);
        } catch (CipherException ex) {
            throw new RuntimeCryptoException(ex);
        }
    }

    public void reset() {
        try {
            client.reset();
        } catch (CipherException ex) {
            throw new RuntimeCryptoException(ex);
        }
    }

    public boolean hasKey(String key) {
        try {
            return client.hasKey(key);
        } catch (CipherException ex) {
            throw new RuntimeCryptoException(ex);
        }
    }

    /**
     * Every event method has this shape: with no listener the event is discarded, otherwise its
     * arguments go to the listener unchanged.
     */
    @Override
    public void onMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void onNotice(String message) {
        if (listener != null) {
            listener.onNotice(message);
        }
    }

    @Override
    public void onBegin(String key, String action, String article, boolean published) {
        if (listener != null) {
            listener.onBegin(key, action, article, published);
        }
    }

    @Override
    public void onInfo(String message) {
        if (listener != null) {
            listener.onInfo(message);
        }
    }

    @Override
    public void onError(int commandId, String reason) {
        if (listener != null) {
            listener.onError(commandId, reason);
        }
    }

    @Override
    public void onValues(String key, String[] fields) {
        if (listener != null) {
            listener.onValues(key, fields);
        }
    }

    @Override
    public void onWarning(String message) {
        if (listener != null) {
            listener.onWarning(message);
        }
    }

    @Override
    public void onTrace(String message) {
        if (listener != null) {
            listener.onTrace(message);
        }
    }

    @Override
    public void onDetail(String message) {
        if (listener != null) {
            listener.onDetail(message);
        }
    }

    @Override
    public void onPair(String key, String text) {
        if (listener != null) {
            listener.onPair(key, text);
        }
    }

    @Override
    public void onFinish(String key, String action, String article, boolean published) {
        if (listener != null) {
            listener.onFinish(key, action, article, published);
        }
    }

    @Override
    public void onProperty(String message, String text) {
        if (listener != null) {
            listener.onProperty(message, text);
        }
    }
}
