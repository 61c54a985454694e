package RenraFen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// SQL parser: tokenizer and statement grammar (SELECT/UNION, INSERT, UPSERT, UPDATE, DELETE, EXEC); a dialect overrides the hooks
public class SqlParserBase {
    static final Set<String> RESERVED = new HashSet<String>(Arrays.asList("SELECT", "FROM", "WHERE", "GROUP", "BY", "HAVING", "ORDER",
            "LIMIT", "OFFSET", "UNION", "INTERSECT", "EXCEPT", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "ON", "USING",
            "AND", "OR", "NOT", "AS", "SET", "VALUES", "INTO", "WHEN", "THEN", "ELSE", "END", "IS", "IN", "LIKE", "BETWEEN", "ESCAPE",
            "ASC", "DESC", "DISTINCT", "ALL", "FETCH", "NATURAL"));

    private static SqlParserBase standard;

    // The parser of standard SQL, without dialect hooks.
    public static SqlParserBase getStandard() {
        if (standard == null) {
            standard = new SqlParserBase();
        }
        return standard;
    }

    public QueryNode parse(String sql) throws Exception {
        TokenStream tokens = tokenize(sql);
        QueryNode node = parseStatement(tokens);
        if (node == null) {
            node = parseStandardStatement(tokens);
        }
        tokens.accept(";");
        if (!tokens.isAtEnd()) {
            throw tokens.error("Unexpected token");
        }
        node.setSqlText(sql);
        return node;
    }

    // Dialect hook: a statement this dialect parses itself, or null.
    public QueryNode parseStatement(TokenStream tokens) throws Exception {
        return null;
    }

    // Dialect hook: a dialect-specific value (system variable, special function), or null.
    public FilterNode parseSystemVariable(TokenStream tokens) throws Exception {
        return null;
    }

    // The SQL text of a statement as it may be logged.
    public String toSqlText(QueryNode node) throws Exception {
        return node.getSqlText();
    }

    protected QueryNode parseStandardStatement(TokenStream t) throws Exception {
        Token first = t.peek();
        if (first.is("SELECT") || first.is("WITH") || first.type == TokenType.Open) {
            return parseQuery(t);
        } else if (first.is("INSERT")) {
            return new InsertStatement(t, this);
        } else if (first.is("UPSERT")) {
            return new UpsertStatement(t, this);
        } else if (first.is("UPDATE")) {
            return new UpdateStatement(t, this);
        } else if (first.is("DELETE")) {
            return new DeleteStatement(t, this);
        } else if (first.is("EXEC") || first.is("EXECUTE")) {
            return new ExecStatement(t, this);
        }
        throw t.error("Unsupported statement");
    }

    // [WITH ...] query [UNION [ALL] | INTERSECT | EXCEPT query]* [ORDER BY ...] [LIMIT n [OFFSET m]]
    public QueryStatement parseQuery(TokenStream t) throws Exception {
        NodeList<CommonTableExpression> ctes = null;
        if (t.accept("WITH")) {
            ctes = new NodeList<CommonTableExpression>();
            do {
                String name = parseName(t);
                t.expect("AS");
                t.expect("(");
                ctes.add(new CommonTableExpression(name, parseQuery(t)));
                t.expect(")");
            } while (t.accept(","));
        }
        QueryStatement query = parseQueryTerm(t);
        while (t.peek().is("UNION") || t.peek().is("INTERSECT") || t.peek().is("EXCEPT")) {
            String op = t.next().text.toUpperCase();
            boolean all = t.accept("ALL");
            t.accept("DISTINCT");
            query = new CompositeQueryNode(this, query, op, all, parseQueryTerm(t));
        }
        if (t.accept("ORDER")) {
            t.expect("BY");
            NodeList<OrderByItem> items = new NodeList<OrderByItem>();
            do {
                FilterNode e = ExpressionParser.parseExpression(t, contextOf(query));
                boolean asc = true;
                if (t.accept("DESC")) {
                    asc = false;
                } else {
                    t.accept("ASC");
                }
                String nulls = null;
                if (t.accept("NULLS")) {
                    nulls = t.next().text.toUpperCase();
                }
                items.add(new OrderByItem(e, asc, nulls, null));
            } while (t.accept(","));
            query.setOrderBy(items);
        }
        if (t.accept("LIMIT")) {
            FilterNode first = ExpressionParser.parseExpression(t, contextOf(query));
            if (t.accept(",")) {
                query.setOffset(first);
                query.setLimit(ExpressionParser.parseExpression(t, contextOf(query)));
            } else {
                query.setLimit(first);
            }
        }
        if (t.accept("OFFSET")) {
            query.setOffset(ExpressionParser.parseExpression(t, contextOf(query)));
            if (!t.accept("ROWS")) {
                t.accept("ROW");
            }
        }
        if (t.accept("FETCH")) {
            if (!t.accept("FIRST")) {
                t.expect("NEXT");
            }
            query.setLimit(ExpressionParser.parseExpression(t, contextOf(query)));
            if (!t.accept("ROWS")) {
                t.expect("ROW");
            }
            t.expect("ONLY");
        }
        query.setCommonTableExpressions(ctes);
        return query;
    }

    private SelectStatement contextOf(QueryStatement query) {
        return query instanceof SelectStatement ? (SelectStatement) query : new SelectStatement(this);
    }

    protected QueryStatement parseQueryTerm(TokenStream t) throws Exception {
        if (t.accept("(")) {
            QueryStatement inner = parseQuery(t);
            t.expect(")");
            return inner;
        }
        t.expect("SELECT");
        SelectStatement select = new SelectStatement(this);
        if (t.accept("DISTINCT")) {
            select.setDistinct(true);
        } else {
            t.accept("ALL");
        }
        if (t.accept("TOP")) {
            select.setLimit(ExpressionParser.parsePrimary(t, select));
        }
        NodeList<FilterNode> items = new NodeList<FilterNode>();
        do {
            FilterNode item = ExpressionParser.parseExpression(t, select);
            if (item instanceof WildcardColumn) {
                select.setWildcard(true);
            } else if (t.accept("AS")) {
                item.setAlias(parseName(t));
            } else if (t.peek().type == TokenType.Identifier && !isReserved(t.peek()) || t.peek().type == TokenType.Str) {
                item.setAlias(t.next().text);
            }
            items.add(item);
        } while (t.accept(","));
        select.setSelectList(items);
        if (t.accept("FROM")) {
            select.setFrom(parseFrom(t, select));
        }
        if (t.accept("WHERE")) {
            select.setWhere(ExpressionParser.parseCondition(t, select));
        }
        if (t.accept("GROUP")) {
            t.expect("BY");
            NodeList<FilterNode> groupBy = new NodeList<FilterNode>();
            do {
                groupBy.add(ExpressionParser.parseExpression(t, select));
            } while (t.accept(","));
            select.setGroupBy(groupBy, false);
        }
        if (t.accept("HAVING")) {
            select.setHaving(ExpressionParser.parseCondition(t, select));
        }
        return select;
    }

    // table [[AS] alias] {, table | [type] JOIN table [ON cond | USING (cols)]}: one chain of joins
    protected TableRef parseFrom(TokenStream t, SelectStatement select) throws Exception {
        List<TableRef> tables = new ArrayList<TableRef>();
        List<JoinClause> joins = new ArrayList<JoinClause>();
        tables.add(parseTableRef(t, select));
        while (true) {
            JoinType type;
            if (t.accept(",")) {
                joins.add(new JoinClause(JoinType.INNER, null, null, null, null));
                tables.add(parseTableRef(t, select));
                continue;
            } else if (t.accept("JOIN")) {
                type = JoinType.INNER;
            } else if (t.accept("INNER")) {
                type = JoinType.INNER;
            } else if (t.accept("CROSS")) {
                type = JoinType.CROSS;
            } else if (t.accept("NATURAL")) {
                type = JoinType.NATURAL;
            } else if (t.accept("LEFT")) {
                type = JoinType.LEFT;
            } else if (t.accept("RIGHT")) {
                type = JoinType.RIGHT;
            } else if (t.accept("FULL")) {
                type = JoinType.FULL;
            } else {
                break;
            }
            if (type != JoinType.INNER || !t.peek(-1).is("JOIN")) {
                t.accept("OUTER");
                t.expect("JOIN");
            }
            TableRef table = parseTableRef(t, select);
            QueryExpression on = null;
            NodeList<String> using = null;
            if (t.accept("ON")) {
                on = ExpressionParser.parseCondition(t, select);
            } else if (t.accept("USING")) {
                t.expect("(");
                using = new NodeList<String>();
                do {
                    using.add(parseName(t));
                } while (t.accept(","));
                t.expect(")");
            } else if (type != JoinType.CROSS && type != JoinType.NATURAL) {
                throw t.error("Expected ON or USING");
            }
            joins.add(new JoinClause(type, null, on, using, null));
            tables.add(table);
        }
        JoinClause link = null;
        for (int i = tables.size() - 1; i >= 1; i--) {
            JoinClause j = joins.get(i - 1);
            link = new JoinClause(j.getJoinType(), TableRef.copyOf(tables.get(i)).join(link).build(), j.getCondition(), j.getUsingColumns(), null);
        }
        return TableRef.copyOf(tables.get(0)).join(link).build();
    }

    protected TableRef parseTableRef(TokenStream t, SelectStatement select) throws Exception {
        if (t.accept("(")) {
            QueryStatement query = parseQuery(t);
            t.expect(")");
            String alias = null;
            if (t.accept("AS") || t.peek().type == TokenType.Identifier && !isReserved(t.peek())) {
                alias = parseName(t);
            }
            return TableRef.named(alias).alias(alias).query(query).build();
        }
        List<String> parts = new ArrayList<String>();
        parts.add(parseName(t));
        while (t.accept(".")) {
            parts.add(parseName(t));
        }
        String name = parts.get(parts.size() - 1);
        String schema = parts.size() > 1 ? parts.get(parts.size() - 2) : null;
        String catalog = parts.size() > 2 ? parts.get(parts.size() - 3) : null;
        TableRef.Builder b = TableRef.builder(catalog, schema, name);
        if (t.accept("AS")) {
            b.alias(parseName(t));
        } else if (t.peek().type == TokenType.Identifier && !isReserved(t.peek())) {
            b.alias(t.next().text);
        }
        return b.build();
    }

    // An identifier (plain or quoted), or a parse error.
    public String parseName(TokenStream t) throws Exception {
        Token token = t.peek();
        if (token.type != TokenType.Identifier || isReserved(token)) {
            throw t.error("Expected a name");
        }
        return t.next().text;
    }

    public boolean isReserved(Token token) {
        return token.isWord() && RESERVED.contains(token.text.toUpperCase());
    }

    // Splits a statement into tokens; comments are dropped except MySQL /*! ... */ directives.
    public TokenStream tokenize(String sql) throws Exception {
        List<Token> list = new ArrayList<Token>();
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            int start = i;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                while (i < n && sql.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int end = sql.indexOf("*/", i + 2);
                if (end < 0) {
                    throw syntaxError("Unterminated comment", start);
                }
                i = end + 2;
                if (start + 2 < n && sql.charAt(start + 2) == '!') {
                    list.add(new Token(sql.substring(start, i), TokenType.Comment, start, false));
                }
            } else if (c == '\'') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (true) {
                    if (i >= n) {
                        throw syntaxError("Unterminated string", start);
                    }
                    char d = sql.charAt(i++);
                    if (d == '\'') {
                        if (i < n && sql.charAt(i) == '\'') {
                            sb.append('\'');
                            i++;
                        } else {
                            break;
                        }
                    } else {
                        sb.append(d);
                    }
                }
                list.add(new Token(sb.toString(), TokenType.Str, start, false));
            } else if (c == '"' || c == '[' || c == '`') {
                char close = c == '[' ? ']' : c;
                int end = sql.indexOf(close, i + 1);
                if (end < 0) {
                    throw syntaxError("Unterminated quoted name", start);
                }
                list.add(new Token(sql.substring(i + 1, end), TokenType.Identifier, start, true));
                i = end + 1;
            } else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1))) {
                while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
                    i++;
                }
                if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')) {
                    i++;
                    if (i < n && (sql.charAt(i) == '+' || sql.charAt(i) == '-')) {
                        i++;
                    }
                    while (i < n && Character.isDigit(sql.charAt(i))) {
                        i++;
                    }
                }
                list.add(new Token(sql.substring(start, i), TokenType.Number, start, false));
            } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#' || c == '$') {
                while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || "_@#$".indexOf(sql.charAt(i)) >= 0)) {
                    i++;
                }
                list.add(new Token(sql.substring(start, i), TokenType.Identifier, start, false));
            } else if (c == '(') {
                list.add(new Token("(", TokenType.Open, start, false));
                i++;
            } else if (c == ')') {
                list.add(new Token(")", TokenType.Close, start, false));
                i++;
            } else if (c == ',') {
                list.add(new Token(",", TokenType.Comma, start, false));
                i++;
            } else if (c == '?') {
                list.add(new Token("?", TokenType.Param, start, false));
                i++;
            } else {
                String two = i + 1 < n ? sql.substring(i, i + 2) : "";
                if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||")) {
                    list.add(new Token(two, TokenType.Operator, start, false));
                    i += 2;
                } else if ("=<>+-*/%.;{}".indexOf(c) >= 0) {
                    list.add(new Token(String.valueOf(c), TokenType.Operator, start, false));
                    i++;
                } else {
                    throw syntaxError("Unexpected character '" + c + "'", start);
                }
            }
        }
        list.add(new Token("", TokenType.End, n, false));
        return new TokenStream(list);
    }

    private static java.sql.SQLSyntaxErrorException syntaxError(String message, int position) {
        return new java.sql.SQLSyntaxErrorException("Malformed SQL statement: " + message + " at position " + (position + 1) + ".");
    }
}
