package RenraFen;

// Width and justification of one fixed-width field (1 pad right, 3 format and pad right, 4 zero-fill left).
class WidthSpec {
    private int width;
    private int justification;

    public WidthSpec(int width, int justification) {
        this.width = width;
        this.justification = justification;
    }

    public int getWidth() {
        return width;
    }

    public int getJustification() {
        return justification;
    }
}
