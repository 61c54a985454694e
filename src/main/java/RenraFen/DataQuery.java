package RenraFen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

// Reads and removes the result files an action leaves: one record of name=value lines per file.
public class DataQuery {
    public static Record[] readRecords(Connection2 connection, String file, String columns, String filter, boolean header, boolean firstOnly) throws RecordException {
        Properties values = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            values.load(in);
        } catch (IOException e) {
            throw ErrorFactory2.fromExceptionAndMessage(e, "Cannot read the result file " + file + ": " + e.getMessage());
        }
        Record record = Records.create();
        for (String name : values.stringPropertyNames()) {
            record.put(name, values.getProperty(name));
        }
        return new Record[] {record};
    }

    public static void delete(Connection2 connection, String file) {
        new File(file).delete();
    }
}
