package RenraFen;

import java.util.Map;

// A result column with extra attributes (e.g. from the table's metadata)
public class ExtendedColumnElement extends ColumnElement {
    private final Map<String, String> attributes;

    public ExtendedColumnElement(FilterNode expression, String alias, String qualifier, int dataType, int flags, Map<String, String> attributes) {
        super(expression, alias, qualifier, dataType, flags);
        this.attributes = attributes;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }
}
