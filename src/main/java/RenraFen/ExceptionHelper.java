package RenraFen;

// Classifies the errors of REST calls.
public class ExceptionHelper {
    // True when the API refused the call because the item's id is unknown (404, or its "not found" message).
    public static boolean isInvalidId(Exception e) {
        String message = e.getMessage() == null ? "" : e.getMessage();
        return message.startsWith("HTTP 404") || message.contains("The resource was not found");
    }
}
