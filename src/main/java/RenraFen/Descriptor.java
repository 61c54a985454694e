package RenraFen;

// Named field descriptor of a formatted record.
class Descriptor {
    private String name;

    public Descriptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
