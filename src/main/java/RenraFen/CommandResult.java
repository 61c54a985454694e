package RenraFen;

// What a MySQL command gives back: run() writes the reply packets (none by default, e.g. COM_STMT_CLOSE)
interface CommandResult {
    default void run() throws RuntimeException {
    }

    default void reset() throws RuntimeException {
    }

    // rows written (result sets) or rows changed
    default long getRowCount() {
        return 0;
    }

    default long getCount() {
        return getRowCount();
    }

    default long getTotalBytes() {
        return getRowCount();
    }

}
