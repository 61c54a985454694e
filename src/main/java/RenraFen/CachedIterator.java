package RenraFen;

// An open RowIterator kept in a read's StateStore until all its rows were read.
public class CachedIterator {
    public final RowIterator iterator;

    public CachedIterator(RowIterator iterator) {
        this.iterator = iterator;
    }
}
