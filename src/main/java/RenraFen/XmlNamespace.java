package RenraFen;

// A namespace binding (prefix to URI) of an element, and whether it has been declared in the output
class XmlNamespace {
    private final String prefix;
    private final String uri;
    private boolean declared;

    XmlNamespace(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getUri() {
        return uri;
    }

    public boolean matchesUri(String other) {
        return uri.equals(other == null ? "" : other);
    }

    public boolean isDeclared() {
        return declared;
    }

    public XmlNamespace setDeclared(boolean declared) {
        this.declared = declared;
        return this;
    }
}
