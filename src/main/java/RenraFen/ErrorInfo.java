package RenraFen;

import java.text.MessageFormat;
import java.util.Hashtable;

// Description of an error: code, category, message and properties (minimal version for the sql cluster; the request-layer owner's class replaces it)
public class ErrorInfo {
    private final int code;
    private final ErrorCategory category;
    private final String message;
    private final Hashtable<String, String> properties;

    private ErrorInfo(Builder b) {
        this.code = b.code;
        this.category = b.category;
        this.message = b.message;
        this.properties = b.properties;
    }

    public int getCode() {
        return code;
    }

    public ErrorCategory getCategory() {
        return category;
    }

    public String getMessage() {
        return message;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    // Builder of an ErrorInfo; the message is a MessageFormat pattern with its arguments.
    public static class Builder {
        private int code;
        private ErrorCategory category;
        private String message;
        private final Hashtable<String, String> properties = new Hashtable<String, String>();

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder category(ErrorCategory category) {
            this.category = category;
            return this;
        }

        public Builder message(String pattern, Object[] args) {
            this.message = MessageFormat.format(pattern.replace("'", "''"), args);
            return this;
        }

        public Builder property(String name, String value) {
            properties.put(name, value);
            return this;
        }

        public ErrorInfo build() {
            return new ErrorInfo(this);
        }
    }
}
