package RenraFen;

// A node of a document as path matching sees it: an element or an attribute with a qualified name
class DocumentNode {
    private final String name;
    private final boolean attribute;

    DocumentNode(String name, boolean attribute) {
        this.name = name;
        this.attribute = attribute;
    }

    public String getName() {
        return name;
    }

    public String getLocalName() {
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(colon + 1);
    }

    public boolean isAttribute() {
        return attribute;
    }
}
