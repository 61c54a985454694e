package RenraFen;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// Entry point of the SQL engine: parses a statement, plans it (rules and rewriting visitors) and runs it over a table source
public class QueryEngine {
    private final SqlTableSource source;
    private final SqlParserBase parser;

    public QueryEngine(SqlTableSource source) {
        this(source, SqlParserBase.getStandard());
    }

    public QueryEngine(SqlTableSource source, SqlParserBase parser) {
        this.source = source;
        this.parser = parser;
    }

    // Parses, plans and runs one statement with the values of its '?' parameters.
    public ResultTable execute(String sql, Object... parameters) throws Exception {
        return run(plan(parse(sql)), parameters);
    }

    public QueryNode parse(String sql) throws Exception {
        return parser.parse(sql);
    }

    // Runs the planner's rules and visitors on a parsed statement; throws the first error they collect.
    public QueryNode plan(QueryNode node) throws Exception {
        List<Exception> errors = new ArrayList<Exception>();
        QueryPlanner.plan(node, new VisitContext(source), errors);
        if (!errors.isEmpty()) {
            Exception first = errors.get(0);
            throw first instanceof SQLException ? first : new SQLException(first.getMessage(), first);
        }
        return node;
    }

    public ResultTable run(QueryNode node, Object... parameters) throws Exception {
        return new QueryExecutor(source, parameters).run(node);
    }
}
