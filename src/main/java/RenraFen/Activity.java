package RenraFen;

import java.util.ArrayList;

// An op run in two steps: it sends its request, then handles each row the answer gave (the row callback, under the
// names the ops give it); the rows of a batch (or its warnings) are handed back at the end.
public interface Activity {
    default String getAuthScheme() {
        return getClass().getSimpleName();
    }

    // The row callback: each name hands on to the next; the last commits the row as it is.
    default void storeTokens(RecordBuilder context) throws RecordException {
        handleResponse(context);
    }

    default void handleResponse(RecordBuilder context) throws RecordException {
        onRetry(context);
    }

    default void onRetry(RecordBuilder context) throws RecordException {
        normalizeDates(context);
    }

    default void normalizeDates(RecordBuilder context) throws RecordException {
        finish(context);
    }

    default void finish(RecordBuilder context) throws RecordException {
        context.commitRow();
    }

    void onWarnings(ArrayList<Record> warnings) throws RecordException;
}
