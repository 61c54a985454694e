package RenraFen;

// Stand-in for the network client component that ListenerBridge drives: holds the properties set on it and raises its events when its operations are called.
public class NetClient extends ComponentStub {
    public boolean configuring;

    public NetClient(ComponentEvents events, Object owner) {
        super(ComponentEvents.class, events, owner);
    }

    public void setEnabled(boolean value) throws CipherException {
        set("Enabled", value);
    }

    public void setMode(int value) throws CipherException {
        set("Mode", value);
    }

    public void setSecure(boolean value) throws CipherException {
        set("Secure", value);
    }

    public void setLevel(int value) throws CipherException {
        set("Level", value);
    }

    public void setStrict(boolean value) throws CipherException {
        set("Strict", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String config(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
