package RenraFen;

import java.text.MessageFormat;

// Makes RecordExceptions from ErrorInfos, messages and caught exceptions.
public class ErrorFactory {
    public static RecordException create(ErrorInfo info) {
        return new RecordException(info.getCategory(), info.getCode(), info.getMessage(), null);
    }

    public static RecordException create(String source, String message, Object[] args) {
        return new RecordException(source, args.length == 0 ? message : MessageFormat.format(message.replace("'", "''"), args));
    }

    public static RecordException error(ErrorInfo info) {
        return create(info);
    }

    public static RecordException toException(ErrorInfo info) {
        return create(info);
    }

    public static RecordException warning(ErrorInfo info) {
        return create(info).setFatal(false).setWarning(true);
    }

    public static RecordException dataError(ErrorInfo info) {
        return create(info);
    }

    public static RecordException wrap(ErrorInfo info) {
        return create(info);
    }

    public static RecordException createWithCause(ErrorInfo info, Exception cause) {
        return new RecordException(info.getCategory(), info.getCode(), info.getMessage(), cause);
    }

    // The cause's message replaces an empty one.
    public static RecordException createWrapped(ErrorInfo info, Exception cause) {
        String message = info.getMessage() == null || info.getMessage().isEmpty() ? cause.getMessage() : info.getMessage();
        return new RecordException(info.getCategory(), info.getCode(), message, cause);
    }

    public static RecordException wrap(Exception cause, ErrorInfo info) {
        return createWithCause(info, cause);
    }

    // A RecordException stays as it is; any other error is wrapped with its message.
    public static RecordException wrap(Throwable cause) {
        if (cause instanceof RecordException) {
            return (RecordException) cause;
        }
        return new RecordException(ErrorCategory.CORE, 0, String.valueOf(cause.getMessage()), cause);
    }

    public static RecordException translate(Exception cause, ErrorCategory category) {
        if (cause instanceof RecordException) {
            return (RecordException) cause;
        }
        return new RecordException(category, 0, String.valueOf(cause.getMessage()), cause);
    }

    // (ChainedCursor) an error of the category with the message; a caught error wrapped in the category
    public static RecordException create(ErrorCategory category, String message) {
        return new RecordException(category, 0, message, null);
    }

    public static RecordException wrap(Exception cause, ErrorCategory category) {
        return translate(cause, category);
    }
}
