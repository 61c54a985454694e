package RenraFen;

import java.util.ArrayList;
import java.util.List;

// A column of a SOAP filter or write with its value (or list of values for IN).
public class PropertyValue {
    private ColumnInfo descriptor;
    private String value;
    private List<String> values = new ArrayList<String>();
    private ReadOnlyCheck.ValueKind kind = ReadOnlyCheck.ValueKind.SINGLE;

    public PropertyValue() {
    }

    public PropertyValue(ColumnInfo descriptor, String value) {
        this.descriptor = descriptor;
        this.value = value;
    }

    public ColumnInfo getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(ColumnInfo descriptor) {
        this.descriptor = descriptor;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public ReadOnlyCheck.ValueKind getKind() {
        return kind;
    }

    public void setKind(ReadOnlyCheck.ValueKind kind) {
        this.kind = kind;
    }
}
