package RenraFen;

// Stand-in for the expression evaluator component that ParserCallbackAdapter drives: holds the properties set on it and raises its events when its operations are called.
public class EvaluatorEngine extends ComponentStub {
    public boolean configuring;

    public EvaluatorEngine(RecordCallback events, Object owner) {
        super(RecordCallback.class, events, owner);
    }

    public void setStrict(boolean value) throws CipherException {
        set("Strict", value);
    }

    public void setPrefix(String value) throws CipherException {
        set("Prefix", value);
    }

    public void setSuffix(String value) throws CipherException {
        set("Suffix", value);
    }

    public void setSeparator(String value) throws CipherException {
        set("Separator", value);
    }

    public void setPrecision(int value) throws CipherException {
        set("Precision", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String process(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
