package RenraFen;

// Progress of a path match below one element (the anchor): the step reached, the child being looked at, and the pattern of that step
class MatchState {
    private DocumentNode anchor;
    private DocumentNode current;
    private int index;
    private String pattern = "";

    public DocumentNode getAnchor() {
        return anchor;
    }

    public void setAnchor(DocumentNode anchor) {
        this.anchor = anchor;
    }

    public DocumentNode getCurrent() {
        return current;
    }

    public void setCurrent(DocumentNode current) {
        this.current = current;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    public boolean accepts(DocumentNode node, NodeMatcher step) {
        return node == current && step.matchesElement(node);
    }
}
