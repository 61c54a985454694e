package RenraFen;

// Stand-in for one entry of a listing received by a stub component (ListStubResults).
public class ListEntry {
    private final int type;
    private final String name;
    private final long size;

    public ListEntry(int type, String name, long size) {
        this.type = type;
        this.name = name;
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
