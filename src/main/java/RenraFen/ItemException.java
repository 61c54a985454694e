package RenraFen;

// An error reading a result cursor's columns or rows (code 3: index out of range / wrong mode)
class ItemException extends Exception {
    private final int code;

    public ItemException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
