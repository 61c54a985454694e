package RenraFen;

import java.util.ArrayList;

// One side of a comparison pushed to the API: the column (field) or the value as text (rawValue as written, values for IN).
public class FilterOperand {
    public ColumnInfo field;
    public String rawValue;
    private String value;
    private ArrayList<String> values = new ArrayList<String>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        this.rawValue = value;
    }

    public ArrayList<String> getValues() {
        return values;
    }
}
