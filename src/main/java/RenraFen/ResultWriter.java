package RenraFen;

import java.util.Vector;

// The result rows of an op under construction: values put into the current row, name/value pairs gathered in the target; flush writes them as one row.
public class ResultWriter extends Records {
    private final RecordBuilder builder;
    private final Vector<String> target = new Vector<String>();

    public ResultWriter(RecordBuilder builder) {
        this.builder = builder;
    }

    public void putParam(String name, String value) throws RecordException {
        put(name, value);
    }

    // Names and values, one after the other, of the next row.
    public Vector<String> getTarget() {
        return target;
    }

    // Writes the current row (its values and the target's pairs) as a result row of the op.
    public void flush() throws RecordException {
        for (int i = 0; i + 1 < target.size(); i += 2) {
            put(target.get(i), target.get(i + 1));
        }
        target.clear();
        if (getKeys().length > 0) {
            builder.getOutput().copyFrom(this);
            builder.commitRow();
            clear();
        }
    }
}
