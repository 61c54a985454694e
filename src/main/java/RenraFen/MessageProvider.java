package RenraFen;

// Gives the text of a message from its category and ordinal (the ordinal itself when it has no entry).
public interface MessageProvider {
    String getMessage(String category, String ordinal);
}
