package RenraFen;

// Stand-in for the line-parser (tokenizer) engine component driven by ParserAdapter (not in the first commit): it keeps its settings and refuses to parse, having no engine
class Tokenizer {
    public boolean initializing;
    private final Object listener;
    private boolean guardFields;
    private boolean guardKeys;
    private boolean guardValues;

    // listener: the parser's event listener (the adapter); owner: the component holding it
    Tokenizer(Object listener, Object owner) {
        this.listener = listener;
    }

    public void setGuardFields(boolean value) {
        guardFields = value;
    }

    public void setGuardKeys(boolean value) {
        guardKeys = value;
    }

    public void setGuardValues(boolean value) {
        guardValues = value;
    }

    public String parseLine(String line) throws CipherException {
        throw new CipherException(202, "The line parser engine is not available.");
    }
}
