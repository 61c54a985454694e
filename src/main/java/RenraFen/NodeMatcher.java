package RenraFen;

// One step of a path: an element or attribute (@) name test; * (wildcard) and ** (descendant) match any name; a name without a prefix matches on the local name
class NodeMatcher {
    private String pattern = "";
    private String name = "";
    private boolean attribute;

    public void reset() {
        pattern = "";
        name = "";
        attribute = false;
    }

    // 0 when the step is valid, 1 otherwise
    public int parse(String text) {
        reset();
        pattern = text.trim();
        attribute = pattern.startsWith("@");
        name = attribute ? pattern.substring(1) : pattern;
        if (name.equals("*") || name.equals("**")) {
            return 0;
        }
        String[] parts = name.split(":", -1);
        if (parts.length > 2) {
            return 1;
        }
        for (String part : parts) {
            if (part.isEmpty() || !XmlChars.isNameStartChar(part.charAt(0))) {
                return 1;
            }
            for (int i = 1; i < part.length(); i++) {
                if (!XmlChars.isNameChar(part.charAt(i))) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public String getPattern() {
        return pattern;
    }

    public boolean isWildcard() {
        return name.equals("*");
    }

    public boolean isDescendant() {
        return name.equals("**");
    }

    private boolean nameMatches(DocumentNode node) {
        if (isWildcard() || isDescendant()) {
            return true;
        }
        return name.indexOf(':') >= 0 ? name.equals(node.getName()) : name.equals(node.getLocalName());
    }

    public boolean matchesAttribute(DocumentNode node) {
        return attribute && node.isAttribute() && nameMatches(node);
    }

    public boolean matchesElement(DocumentNode node) {
        return !attribute && !node.isAttribute() && nameMatches(node);
    }
}
