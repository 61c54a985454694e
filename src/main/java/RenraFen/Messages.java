package RenraFen;

import java.text.MessageFormat;

// The server's message texts: fills {0}-style placeholders of a message with its arguments
final class Messages {
    public static String format(String message, Object... args) {
        return args.length == 0 ? message : MessageFormat.format(message.replace("'", "''"), args);
    }

    public static String get(String message) {
        return message;
    }

    public static String text(String message) {
        return message;
    }

    public static String localize(String message) {
        return message;
    }
}
