package RenraFen;

// The rows a read returns: how many to skip and the most to return (-1 for all).
public class RowLimits {
    private long offset;
    private long limit = -1;

    public RowLimits() {
    }

    public RowLimits(long offset, long limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public long getOffset() {
        return offset;
    }

    public long getLimit() {
        return limit;
    }

    // Takes the rows the limits allow, in order.
    public Record[] apply(java.util.List<Record> rows) {
        java.util.ArrayList<Record> taken = new java.util.ArrayList<Record>();
        for (int i = 0; i < rows.size(); i++) {
            if (i >= offset && (limit < 0 || taken.size() < limit)) {
                taken.add(rows.get(i));
            }
        }
        return taken.toArray(new Record[0]);
    }

    // The most rows to return, or -1.
    public int getValue() {
        return (int) limit;
    }
}
