package RenraFen;

// Value formatting of a record formatter: trimming and letter case (0 keep, 1 upper, 2 lower).
class FormatSettings {
    public boolean trim;
    public int letterCase;

    public void copyFrom(FormatSettings other) {
        trim = other.trim;
        letterCase = other.letterCase;
    }

    public void format(String value, StringBuilder writer) {
        String text = trim ? value.trim() : value;
        if (letterCase == 1) {
            text = text.toUpperCase();
        } else if (letterCase == 2) {
            text = text.toLowerCase();
        }
        writer.append(text);
    }
}
