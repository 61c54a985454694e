package RenraFen;

// Told of each row a result cursor reads (its 1-based number)
public interface CursorListener {
    void onRow(int row);
}
