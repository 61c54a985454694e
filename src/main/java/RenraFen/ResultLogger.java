package RenraFen;

import java.util.List;

// Gives the results of a write as the op's output: the count of objects sent, then the objects the answer returned.
public class ResultLogger {
    public static void log(RecordBuilder client, int count) throws RecordException {
        client.getOutput().put("RowsAffected", String.valueOf(count));
    }

    public static void log(RecordBuilder client, List<Record> objects) throws RecordException {
        for (Record object : objects) {
            client.getOutput().copyFrom(object);
            client.addRow();
        }
    }
}
