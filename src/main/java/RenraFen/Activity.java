package RenraFen;

import java.util.ArrayList;

// An op run in two steps: it sends its request, then stores what the answer gave; warnings of a batch are handed back.
public interface Activity {
    String getAuthScheme();

    void requestToken(RecordBuilder context) throws RecordException;

    void storeTokens(RecordBuilder context) throws RecordException;

    void onWarnings(ArrayList<Record> warnings) throws RecordException;
}
