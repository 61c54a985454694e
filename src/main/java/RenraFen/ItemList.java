package RenraFen;

// A list of result columns read by index
abstract class ItemList {
    public abstract int size();

    public abstract Item get(int index) throws ItemException;

}
