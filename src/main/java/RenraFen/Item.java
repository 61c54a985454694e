package RenraFen;

// A column of a result set the server sends: a column with its MySQL type code
class Item extends ColumnInfo {
    private final int type;

    public Item(String name, int type) {
        super(name, name);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
