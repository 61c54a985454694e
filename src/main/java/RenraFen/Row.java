package RenraFen;

import java.util.Vector;

// Source record of a formatter: the descriptors of its fields.
class Row {
    private Vector<Descriptor> descriptors = new Vector<Descriptor>();

    public void addDescriptor(Descriptor descriptor) {
        descriptors.add(descriptor);
    }

    public Descriptor findDescriptor(String name) {
        for (Descriptor d : descriptors) {
            if (NameMatcher.matches(d.getName(), name)) {
                return d;
            }
        }
        return null;
    }
}
