package RenraFen;

// A value type the MySQL binary protocol cannot carry
class UnsupportedTypeException extends Exception {
    public UnsupportedTypeException(String message) {
        super(message);
    }
}
