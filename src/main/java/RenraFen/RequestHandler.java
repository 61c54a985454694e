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
        throw new RecordException(getDescription(), "The op " + getClass().getSimpleName() + " does not handle requests.");
    }
}
