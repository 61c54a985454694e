package RenraFen;

// An op: the Java class that a script's rsb:call/rsb:push names; it reads its inputs from and writes rows to a RecordBuilder.
public interface RequestHandler {
    default String getDescription() {
        return getClass().getSimpleName();
    }

    default void execute(RecordBuilder context) throws RecordException {
        handle(context);
    }

    default void handle(RecordBuilder context) throws RecordException {
        start(context);
    }

    // the other names of execute and of the name getter
    default void start(RecordBuilder context) throws RecordException {
        fetchHistory(context);
    }

    default void fetchHistory(RecordBuilder context) throws RecordException {
        sendMessage(context);
    }

    default void sendMessage(RecordBuilder context) throws RecordException {
        requestToken(context);
    }

    default void requestToken(RecordBuilder context) throws RecordException {
        throw new RecordException(getDescription(), "The op " + getClass().getSimpleName() + " does not handle requests.");
    }

    default String getEndpointName() {
        return getDescription();
    }

    default String getTag() {
        return getDescription();
    }

    default String getName() {
        return getDescription();
    }

    default String getRouteName() {
        return getDescription();
    }

    default String getLabel() {
        return getDescription();
    }

    default String getResultPath() {
        return getDescription();
    }

    default String getBatchName() {
        return getDescription();
    }

    default String getResultMessage() {
        return getDescription();
    }
}
