package RenraFen;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Entry point of the SQL engine: parses a statement, plans it (rules and rewriting visitors) and runs it over a table source
public class QueryEngine {
    private final SqlTableSource source;
    private final SqlParserBase parser;
    private final Map<String, String> settings;

    public QueryEngine(SqlTableSource source) {
        this(source, SqlParserBase.getStandard(), new HashMap<String, String>());
    }

    // settings: the connection properties the rules read (e.g. QueryEngineMode).
    public QueryEngine(SqlTableSource source, SqlParserBase parser, Map<String, String> settings) {
        this.source = source;
        this.parser = parser;
        this.settings = settings;
    }

    // Parses, plans and runs one statement with the values of its '?' parameters.
    public ResultTable execute(String sql, Object... parameters) throws Exception {
        QueryNode node = parse(sql);
        bind(node, parameters);
        return run(plan(node), parameters);
    }

    // Gives the '?' parameters of a statement their values, so that the rules see them as constants.
    public static void bind(QueryNode node, final Object[] parameters) throws Exception {
        node.accept(n -> {
            if (n instanceof ParameterNode && ((ParameterNode) n).getIndex() < parameters.length) {
                ((ParameterNode) n).bind(parameters[((ParameterNode) n).getIndex()]);
            }
        });
    }

    public QueryNode parse(String sql) throws Exception {
        return parser.parse(sql);
    }

    // Runs the planner's rules and visitors on a parsed statement; throws the first error they collect.
    public QueryNode plan(QueryNode node) throws Exception {
        List<Exception> errors = new ArrayList<Exception>();
        QueryPlanner.plan(node, new VisitContext(source), settings, errors);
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
