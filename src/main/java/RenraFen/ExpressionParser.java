package RenraFen;

import java.util.ArrayList;
import java.util.List;

// Parses SQL expressions and conditions (OR/AND/NOT, comparisons, LIKE, IN, IS NULL, BETWEEN, EXISTS, arithmetic, functions, CASE, CAST, subqueries)
public final class ExpressionParser {
    private ExpressionParser() {
    }

    public static FilterNode parseExpression(TokenStream t, SelectStatement statement) throws Exception {
        return parseOr(t, statement);
    }

    // A condition (WHERE, ON, HAVING): an expression that must be a predicate.
    public static QueryExpression parseCondition(TokenStream t, SelectStatement statement) throws Exception {
        int start = t.position();
        FilterNode node = parseOr(t, statement);
        if (!(node instanceof QueryExpression)) {
            t.seek(start);
            throw t.error("Expected a condition");
        }
        return (QueryExpression) node;
    }

    private static QueryExpression predicate(TokenStream t, FilterNode node) throws Exception {
        if (!(node instanceof QueryExpression)) {
            throw t.error("Expected a condition before");
        }
        return (QueryExpression) node;
    }

    private static FilterNode parseOr(TokenStream t, SelectStatement s) throws Exception {
        FilterNode left = parseAnd(t, s);
        while (t.accept("OR")) {
            QueryExpression l = predicate(t, left);
            left = new LogicalExpression(l, LogicalOperator.Or, predicate(t, parseAnd(t, s)));
        }
        return left;
    }

    private static FilterNode parseAnd(TokenStream t, SelectStatement s) throws Exception {
        FilterNode left = parseNot(t, s);
        while (t.accept("AND")) {
            QueryExpression l = predicate(t, left);
            left = new LogicalExpression(l, LogicalOperator.And, predicate(t, parseNot(t, s)));
        }
        return left;
    }

    private static FilterNode parseNot(TokenStream t, SelectStatement s) throws Exception {
        if (t.accept("NOT")) {
            return new NotExpression(predicate(t, parseNot(t, s)));
        }
        if (t.accept("EXISTS")) {
            t.expect("(");
            SubqueryExpression sub = new SubqueryExpression(parser(s).parseQuery(t));
            t.expect(")");
            return new ExistsExpression(sub);
        }
        return parsePredicate(t, s);
    }

    private static FilterNode parsePredicate(TokenStream t, SelectStatement s) throws Exception {
        FilterNode left = parseAdditive(t, s);
        Token op = t.peek();
        ComparisonOperator cmp = null;
        if (op.is("=")) {
            cmp = ComparisonOperator.EQUAL;
        } else if (op.is("<>") || op.is("!=")) {
            cmp = ComparisonOperator.NOT_EQUAL;
        } else if (op.is("<")) {
            cmp = ComparisonOperator.SMALLER;
        } else if (op.is("<=")) {
            cmp = ComparisonOperator.SMALLER_EQUAL;
        } else if (op.is(">")) {
            cmp = ComparisonOperator.BIGGER;
        } else if (op.is(">=")) {
            cmp = ComparisonOperator.BIGGER_EQUAL;
        }
        if (cmp != null) {
            t.next();
            String quantifier = null;
            if (t.peek().is("ANY") || t.peek().is("ALL") || t.peek().is("SOME")) {
                quantifier = t.next().text.toUpperCase();
            }
            return new ComparisonExpression(left, cmp, quantifier, parseAdditive(t, s), null);
        }
        if (t.accept("IS")) {
            boolean not = t.accept("NOT");
            if (t.accept("DISTINCT")) {
                t.expect("FROM");
                return new ComparisonExpression(left, not ? ComparisonOperator.NOT_DISTINCT_FROM : ComparisonOperator.DISTINCT_FROM, parseAdditive(t, s));
            }
            t.expect("NULL");
            return new ComparisonExpression(left, not ? ComparisonOperator.IS_NOT : ComparisonOperator.IS, FieldValueExpression.nullValue());
        }
        boolean not = false;
        int mark = t.position();
        if (t.accept("NOT")) {
            not = true;
        }
        QueryExpression result;
        if (t.accept("LIKE")) {
            FilterNode pattern = parseAdditive(t, s);
            FilterNode escape = t.accept("ESCAPE") ? parsePrimary(t, s) : null;
            result = new ComparisonExpression(left, ComparisonOperator.LIKE, null, pattern, escape);
        } else if (t.accept("IN")) {
            t.expect("(");
            FilterNode right;
            if (t.peek().is("SELECT") || t.peek().is("WITH")) {
                right = new SubqueryExpression(parser(s).parseQuery(t));
            } else {
                List<FilterNode> values = new ArrayList<FilterNode>();
                do {
                    values.add(parseAdditive(t, s));
                } while (t.accept(","));
                right = new ValueList(values.toArray(new FilterNode[0]));
            }
            t.expect(")");
            result = new ComparisonExpression(left, ComparisonOperator.IN, right);
        } else if (t.accept("BETWEEN")) {
            FilterNode low = parseAdditive(t, s);
            t.expect("AND");
            FilterNode high = parseAdditive(t, s);
            result = new LogicalExpression(new ComparisonExpression(left, ComparisonOperator.BIGGER_EQUAL, low), LogicalOperator.And,
                    new ComparisonExpression(left, ComparisonOperator.SMALLER_EQUAL, high));
        } else {
            t.seek(mark);
            return left;
        }
        return not ? new NotExpression(result) : result;
    }

    private static FilterNode parseAdditive(TokenStream t, SelectStatement s) throws Exception {
        FilterNode left = parseMultiplicative(t, s);
        while (t.peek().is("+") || t.peek().is("-") || t.peek().is("||")) {
            String op = t.next().text;
            left = new OperatorExpression(left, op, parseMultiplicative(t, s));
        }
        return left;
    }

    private static FilterNode parseMultiplicative(TokenStream t, SelectStatement s) throws Exception {
        FilterNode left = parseUnary(t, s);
        while (t.peek().is("*") || t.peek().is("/") || t.peek().is("%")) {
            String op = t.next().text;
            left = new OperatorExpression(left, op, parseUnary(t, s));
        }
        return left;
    }

    private static FilterNode parseUnary(TokenStream t, SelectStatement s) throws Exception {
        if (t.accept("-")) {
            if (t.peek().type == TokenType.Number) {
                return new FieldValueExpression(ResultType.NUMBER, "-" + t.next().text);
            }
            return new OperatorExpression(new FieldValueExpression(ResultType.NUMBER, "0"), "-", parseUnary(t, s));
        }
        t.accept("+");
        return parsePrimary(t, s);
    }

    public static FilterNode parsePrimary(TokenStream t, SelectStatement s) throws Exception {
        SqlParserBase p = parser(s);
        FilterNode special = p.parseSystemVariable(t);
        if (special != null) {
            return special;
        }
        Token tok = t.peek();
        switch (tok.type) {
            case Number:
                t.next();
                return new FieldValueExpression(ResultType.NUMBER, tok.text);
            case Str:
                t.next();
                return new FieldValueExpression(ResultType.STRING, tok.text);
            case Param:
                t.next();
                return new ParameterNode(t.nextParameterIndex());
            case Open:
                t.next();
                FilterNode inner;
                if (t.peek().is("SELECT") || t.peek().is("WITH")) {
                    inner = new SubqueryExpression(p.parseQuery(t));
                } else {
                    inner = parseOr(t, s);
                }
                t.expect(")");
                return inner;
            default:
                break;
        }
        if (tok.is("*")) {
            t.next();
            return new WildcardColumn(new String[0]);
        }
        if (tok.is("{")) {
            return parseEscape(t, s);
        }
        // LEFT and RIGHT are join keywords, and function names before a parenthesis
        boolean function = (tok.is("LEFT") || tok.is("RIGHT")) && t.peek(1).type == TokenType.Open;
        if (tok.type != TokenType.Identifier || (p.isReserved(tok) && !function)) {
            throw t.error("Unexpected token");
        }
        if (tok.is("NULL")) {
            t.next();
            return FieldValueExpression.nullValue();
        }
        if (tok.is("TRUE") || tok.is("FALSE")) {
            t.next();
            return new FieldValueExpression(ResultType.NUMBER, tok.is("TRUE") ? "1" : "0");
        }
        if (tok.is("CASE")) {
            return parseCase(t, s);
        }
        if (tok.is("CAST") && t.peek(1).type == TokenType.Open) {
            t.next();
            t.next();
            NodeList<FilterNode> args = new NodeList<FilterNode>();
            args.add(parseOr(t, s));
            t.expect("AS");
            StringBuilder type = new StringBuilder(p.parseName(t));
            // the type's own parentheses (VARCHAR(10), DECIMAL(10,2)) belong to it
            int depth = 0;
            while ((depth > 0 || t.peek().type != TokenType.Close) && !t.isAtEnd()) {
                depth += t.peek().type == TokenType.Open ? 1 : t.peek().type == TokenType.Close ? -1 : 0;
                type.append(t.next().text);
            }
            t.expect(")");
            args.add(new FieldValueExpression(ResultType.STRING, type.toString().toUpperCase()));
            return new FunctionCall("CAST", args);
        }
        t.next();
        List<String> parts = new ArrayList<String>();
        parts.add(tok.text);
        while (t.peek().is(".")) {
            t.next();
            if (t.peek().is("*")) {
                t.next();
                return new WildcardColumn(parts.toArray(new String[0]));
            }
            parts.add(p.parseName(t));
        }
        if (t.peek().type == TokenType.Open) {
            t.next();
            String name = parts.get(parts.size() - 1);
            String qualifier = parts.size() > 1 ? parts.get(parts.size() - 2) : null;
            return new FunctionCall(name, qualifier, parseArguments(t, s), null);
        }
        if (parts.size() == 1 && tok.text.toUpperCase().startsWith("SQL_TSI_")) {
            return new KeywordNode(tok.text.toUpperCase());
        }
        String name = parts.remove(parts.size() - 1);
        return new ColumnReference(parts.isEmpty() ? null : String.join(".", parts), name);
    }

    // The arguments after '(' up to ')'; DISTINCT x becomes DISTINCT(x).
    private static NodeList<FilterNode> parseArguments(TokenStream t, SelectStatement s) throws Exception {
        NodeList<FilterNode> args = new NodeList<FilterNode>();
        if (t.accept(")")) {
            return args;
        }
        if (t.accept("DISTINCT")) {
            NodeList<FilterNode> inner = new NodeList<FilterNode>();
            do {
                inner.add(parseOr(t, s));
            } while (t.accept(","));
            args.add(new FunctionCall("DISTINCT", inner));
        } else {
            do {
                args.add(parseOr(t, s));
            } while (t.accept(","));
        }
        t.expect(")");
        return args;
    }

    // CASE [operand] WHEN w THEN r ... [ELSE e] END -> CASE(operand|null, w, r, ..., [e])
    private static FilterNode parseCase(TokenStream t, SelectStatement s) throws Exception {
        t.expect("CASE");
        NodeList<FilterNode> args = new NodeList<FilterNode>();
        args.add(t.peek().is("WHEN") ? null : parseOr(t, s));
        if (!t.peek().is("WHEN")) {
            throw t.error("Expected WHEN");
        }
        while (t.accept("WHEN")) {
            args.add(parseOr(t, s));
            t.expect("THEN");
            args.add(parseOr(t, s));
        }
        if (t.accept("ELSE")) {
            args.add(parseOr(t, s));
        }
        t.expect("END");
        return new FunctionCall("CASE", args);
    }

    // JDBC escapes: {fn NAME(args)}, {d '...'}, {t '...'}, {ts '...'}
    private static FilterNode parseEscape(TokenStream t, SelectStatement s) throws Exception {
        t.expect("{");
        FilterNode result;
        if (t.accept("fn")) {
            String name = parser(s).parseName(t);
            t.expect("(");
            result = new FunctionCall("fn " + name.toUpperCase(), parseArguments(t, s));
        } else if (t.accept("d") || t.accept("t") || t.accept("ts")) {
            if (t.peek().type != TokenType.Str) {
                throw t.error("Expected a date literal");
            }
            result = new FieldValueExpression(ResultType.DATETIME, t.next().text);
        } else {
            throw t.error("Unsupported escape");
        }
        t.expect("}");
        return result;
    }

    private static SqlParserBase parser(SelectStatement s) {
        return s != null && s.getParser() != null ? s.getParser() : SqlParserBase.getStandard();
    }
}
