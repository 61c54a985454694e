package RenraFen;

// Parses a SQL statement (standard dialect) into the request a table source runs.
public class QueryParser {
    public static QueryRequest parse(String sql) throws Exception {
        return new QueryRequest(SqlParserBase.getStandard().parse(sql));
    }
}
