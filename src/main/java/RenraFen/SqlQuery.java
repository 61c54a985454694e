package RenraFen;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// A SELECT an op runs on another table of the same connection: its text and the table it reads.
public class SqlQuery {
    private static final Pattern FROM = Pattern.compile("(?i)\\bFROM\\s+\\[?([A-Za-z0-9_#]+)\\]?");
    private final String text;
    private final String table;

    private SqlQuery(String text, String table) {
        this.text = text;
        this.table = table;
    }

    public static SqlQuery parse(String text) throws RecordException {
        Matcher m = FROM.matcher(text);
        if (!m.find()) {
            throw ActivityErrors.create("The query {0} names no table.", text);
        }
        return new SqlQuery(text, m.group(1));
    }

    public String getText() {
        return text;
    }

    public String getTable() {
        return table;
    }
}
