package RenraFen;

// Stand-in for the XML parser engine component driven by EventForwarder (not in the first commit): it keeps its settings and refuses to parse, having no engine
class XmlParser {
    public boolean initializing;
    private final ParserCallback callback;
    private boolean validating;
    private int mode;
    private String baseUri = "";

    XmlParser(ParserCallback callback, Object owner) {
        this.callback = callback;
    }

    public void setValidating(boolean validating) {
        this.validating = validating;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public String parse(String text) throws CipherException {
        throw new CipherException(202, "The XML parser engine is not available.");
    }
}
