package RenraFen;

// Stand-in for the text expression parser component that TextParserCallbackAdapter drives: holds the properties set on it and raises its events when its operations are called.
public class TextExpressionParser extends ComponentStub {
    public boolean initializing;

    public TextExpressionParser(ReportCallback events, Object owner) {
        super(ReportCallback.class, events, owner);
    }

    public void setStrictMode(boolean value) throws CipherException {
        set("StrictMode", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String parseText(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
