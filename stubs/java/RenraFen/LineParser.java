package RenraFen;

// Stand-in for the line parser component that ParserAdapter drives: holds the properties set on it and raises its events when its operations are called.
public class LineParser extends ComponentStub {
    public boolean initializing;

    public LineParser(ParserListener events, Object owner) {
        super(ParserListener.class, events, owner);
    }

    public void setGuardFields(boolean value) throws CipherException {
        set("GuardFields", value);
    }

    public void setGuardKeys(boolean value) throws CipherException {
        set("GuardKeys", value);
    }

    public void setGuardValues(boolean value) throws CipherException {
        set("GuardValues", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String parseLine(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
