package RenraFen;

import java.text.MessageFormat;
import java.util.Hashtable;

// What an error is: category, code, message text and named properties (e.g. "exception.code").
public class ErrorInfo {
    private final ErrorCategory category;
    private final int code;
    private final String message;
    private final Hashtable<String, String> properties = new Hashtable<String, String>();

    public ErrorInfo(String message) {
        this(ErrorCategory.CORE, 0, message);
    }

    public ErrorInfo(ErrorCategory category, int code, String message) {
        this.category = category;
        this.code = code;
        this.message = message;
    }

    public ErrorCategory getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    // Builds an ErrorInfo step by step; the message is formatted with MessageFormat.
    public static class Builder {
        private ErrorCategory category = ErrorCategory.CORE;
        private int code;
        private String message = "";
        private final Hashtable<String, String> properties = new Hashtable<String, String>();

        public Builder message(MessageProvider provider, String ordinal, Object... args) {
            return message(provider.getMessage(MessageCategories.DEFAULT, ordinal), args);
        }

        public Builder message(String text, Object... args) {
            this.message = args == null || args.length == 0 ? text : MessageFormat.format(text.replace("'", "''"), args);
            return this;
        }

        public Builder category(ErrorCategory category) {
            this.category = category;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder pair(String name, String value) {
            properties.put(name, value);
            return this;
        }

        public Builder property(String name, String value) {
            return pair(name, value);
        }

        public ErrorInfo build() {
            ErrorInfo info = new ErrorInfo(category, code, message);
            info.properties.putAll(properties);
            return info;
        }
    }
}
