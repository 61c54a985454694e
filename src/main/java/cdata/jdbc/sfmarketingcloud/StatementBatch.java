package cdata.jdbc.sfmarketingcloud;

import RenraFen.ExecutableStatement;
import RenraFen.ResultCursor;
import RenraFen.StatementContext;
import RenraFen.StatementResultCursor;
import RenraFen.UpdateCountCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The statements of one SQL text (split at the semicolons outside quotes and brackets), run one after another on a
// JDBC statement (the session) as ChainedCursor moves through their results for Statement.getMoreResults.
public class StatementBatch implements StatementContext {
    private final SFMarketingCloudStatement session;
    private final List<String> texts;
    private int index = -1;
    private ExecutableStatement current;
    private boolean closed;

    public StatementBatch(SFMarketingCloudStatement session, List<String> texts) {
        this.session = session;
        this.texts = texts;
    }

    // The statements of the text; one when it holds no separating semicolon.
    public static List<String> split(String sql) {
        List<String> texts = new ArrayList<String>();
        StringBuilder text = new StringBuilder();
        char quote = 0;
        for (char c : sql.toCharArray()) {
            if (quote != 0) {
                quote = c == quote ? 0 : quote;
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == '[') {
                quote = ']';
            } else if (c == ';') {
                add(texts, text);
                continue;
            }
            text.append(c);
        }
        add(texts, text);
        return texts;
    }

    private static void add(List<String> texts, StringBuilder text) {
        if (text.toString().trim().length() > 0) {
            texts.add(text.toString().trim());
        }
        text.setLength(0);
    }

    public ExecutableStatement getStatement() {
        return current;
    }

    public boolean nextStatement() {
        if (index + 1 >= texts.size()) {
            current = null;
            return false;
        }
        current = new Text(texts.get(++index));
        return true;
    }

    public Object getSession() {
        return session;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    // One statement of the batch: its result set as a query cursor, else its update count.
    private static class Text implements ExecutableStatement {
        private final String sql;
        private ResultCursor result;

        Text(String sql) {
            this.sql = sql;
        }

        public ResultCursor execute(Object session) throws Exception {
            StatementRunner.Result ran = ((SFMarketingCloudStatement) session).run(sql, Collections.singletonList(new Object[0]));
            if (ran.resultSet != null) {
                result = new StatementResultCursor(sql, ran.resultSet);
            } else {
                int count = 0;
                for (int c : ran.updateCounts) {
                    count += c;
                }
                result = new UpdateCountCursor(count);
            }
            return result;
        }

        public void close() throws Exception {
            if (result != null) {
                result.close();
            }
        }
    }
}
