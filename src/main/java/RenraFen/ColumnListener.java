package RenraFen;

// Receives a delimited answer value by value: addColumn for each value of a line, finish at the end of each line (the first line names the columns).
public interface ColumnListener {
    String getLabel();

    void addColumn(String value);

    void finish();
}
