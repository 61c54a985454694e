package RenraFen;

// Builds the errors SQL functions throw: a RecordException with a code ("Function") and a message with {n} placeholders filled in.
public class FunctionErrors {

    public static RecordException create(String code, String message, Object[] args) {
        return new RecordException(code, format(message, args));
    }

    public static RecordException create(String code, String message) {
        return create(code, message, new Object[0]);
    }

    // replaces each {n} with args[n]
    public static String format(String pattern, Object[] args) {
        String result = pattern;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return result;
    }

    // the message text shown to the user (messages are kept in English)
    public static String localize(String message) {
        return message;
    }
}
