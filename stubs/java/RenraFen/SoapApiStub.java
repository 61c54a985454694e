package RenraFen;

// Stand-in for the SOAP API stub component that SoapApiClient drives: holds the properties set on it and raises its events when its operations are called.
public class SoapApiStub extends ComponentStub {
    public boolean initializing;

    public SoapApiStub(ClientEventListener events, Object owner) {
        super(ClientEventListener.class, events, owner);
    }

    public void setEnabled(boolean value) throws CipherException {
        set("Enabled", value);
    }

    public void setMode(int value) throws CipherException {
        set("Mode", value);
    }

    public void setLevel(int value) throws CipherException {
        set("Level", value);
    }

    public void setStrict(boolean value) throws CipherException {
        set("Strict", value);
    }

    public void setRetryCount(int value) throws CipherException {
        set("RetryCount", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String execute(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
