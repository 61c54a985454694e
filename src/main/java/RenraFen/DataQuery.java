package RenraFen;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

// Reads and removes the result files an action leaves: one record of name=value lines per file.
public class DataQuery {
    public static Record[] readRecords(OpConnection connection, String file, String columns, String filter, boolean header, boolean firstOnly) throws RecordException {
        if (!new File(file).isFile()) {
            // an aggregate given as JSON text
            return open(connection, file, columns, filter, header, firstOnly).getRows();
        }
        Properties values = new Properties();
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            values.load(in);
        } catch (IOException e) {
            throw DataSourceErrorFactory.fromExceptionAndMessage(e, "Cannot read the result file " + file + ": " + e.getMessage());
        }
        Record record = Records.create();
        for (String name : values.stringPropertyNames()) {
            record.put(name, values.getProperty(name));
        }
        return new Record[] {record};
    }

    public static void delete(OpConnection connection, String file) {
        new File(file).delete();
    }

    // The rows of an aggregate input given as JSON: an object (one row) or an array of objects; members are the columns.
    public static RowsReader open(OpConnection connection, String aggregate, String columns, String filter, boolean header, boolean firstOnly) throws RecordException {
        String text = aggregate == null ? "" : aggregate.trim();
        if (ConnectionHolder.isTempTable(text)) {
            // a #TEMP table's rows
            return new RowsReader(new java.util.Vector<Record>(java.util.Arrays.asList(selectRows(connection, text, columns, filter, header, firstOnly))));
        }
        if (!text.startsWith("{") && !text.startsWith("[")) {
            throw ActivityErrors.create("'{0}' is not recognized as a valid table name or aggregate.", aggregate);
        }
        java.util.Vector<Record> rows = new java.util.Vector<Record>();
        java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<String>();
        try {
            for (JsonNode node : new JsonParser().parse(text.startsWith("[") ? "/json/*" : "/json", "json", text, true)) {
                Record row = Records.create();
                for (JsonNode member : node.children) {
                    row.put(member.name, HttpRequest.text(member));
                    names.add(member.name);
                }
                rows.add(row);
            }
        } catch (IllegalArgumentException e) {
            throw ActivityErrors.create("'{0}' is not recognized as a valid table name or aggregate: {1}", aggregate, e.getMessage());
        }
        // every row holds every column (null where its object has no such member)
        for (Record row : rows) {
            for (String name : names) {
                if (!row.contains(name)) {
                    row.put(name, null);
                }
            }
        }
        return new RowsReader(rows);
    }

    // the rows of a table of the connection (a #TEMP table's kept rows)
    public static Record[] selectRows(OpConnection connection, String table, String columns, String filter, boolean header, boolean firstOnly) throws RecordException {
        return connection.getHolder().select(table, Records.create()).toArray(new Record[0]);
    }
}
