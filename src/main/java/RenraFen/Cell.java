package RenraFen;

import java.util.Vector;

// One formatted field: its descriptor or name and its values by index.
class Cell {
    private Descriptor descriptor;
    private String name;
    private Vector<Object> values = new Vector<Object>();

    public void setDescriptor(Descriptor descriptor) {
        this.descriptor = descriptor;
        this.name = descriptor == null ? null : descriptor.getName();
    }

    public Descriptor getDescriptor() {
        return descriptor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setString(int index, String value) {
        put(index, value);
    }

    public void setInt(int index, int value) {
        put(index, Integer.valueOf(value));
    }

    public String getString(int index) {
        return index < values.size() && values.get(index) != null ? values.get(index).toString() : null;
    }

    private void put(int index, Object value) {
        if (values.size() <= index) {
            values.setSize(index + 1);
        }
        values.set(index, value);
    }
}
