/*
 * Translates a parsed WHERE clause, select list and ORDER BY into a JSON request body, using one
 * of two layouts chosen at construction. The query layout builds nested leftOperand/rightOperand
 * trees plus sort and field lists, and the condition-set layout builds conditions and nested
 * conditionSets. A vector of path segments tracks where in the body the current node is written.
 * buildRequest seeds it, each logical operand pushes a segment, and resolveEndpoint pops one.
 * Unmappable comparisons are recorded as rejections and reported as false, and an OR disables
 * single-select handling.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.Vector;

public class JsonQueryBuilder extends TableRequest {
    /**
     * Segments of the JSON location being written. addDefaultParams joins them, so [json, query,
     * leftOperand] becomes "json/query/leftOperand/".
     */
    private Vector<String> path = new Vector();
    private boolean conditionSetMode;
    /**
     * Index of the next condition within the current condition set. It is reset to 0 when a
     * logical expression starts and whenever a path segment is popped.
     */
    private int conditionIndex;

    public JsonQueryBuilder(boolean jsonQuery, boolean conditionSetQuery, String alias) throws RecordException {
        super(alias);
        // When both flags are true the query layout wins, because every method tests pageInJson
        // first.
        this.pageInJson = jsonQuery;
        this.conditionSetMode = conditionSetQuery;
    }

    @Override
    public void buildRequest(SourceQuery where) throws RecordException {
        this.path.add("json");
        if (this.pageInJson) {
            this.path.add("query");
        } else if (this.conditionSetMode) {
            this.path.add("conditionSet");
            // When a condition is present, the condition-set layout writes the operator "And" at
            // json/conditionSet/ before the filter tree is added.
            if (where.getCondition() != null) {
                this.hasParam("And");
            }
        }

        super.buildRequest(where);
    }

    @Override
    public void addSelectedProperties(NodeList<Node> l) throws RecordException {
        super.addSelectedProperties(l);
        // Names gathered by addExtraName are written after the base class adds the selection:
        // /json/fields[i] in the query layout and /json/request/attributes[i]/key in the
        // condition-set layout. The index advances only when a layout applies, so with neither
        // flag nothing is written.
        if (this.extraNames.size() > 0) {
            int i = 0;
            for (String extraName : this.extraNames) {
                if (this.pageInJson) {
                    this.jsonBody.set("/json/fields[" + StringUtils.valueOf(i++) + "]", extraName, ParamTypes.STRING);
                } else if (this.conditionSetMode) {
                    this.jsonBody.set("/json/request/attributes[" + StringUtils.valueOf(i++) + "]/key", extraName, ParamTypes.STRING);
                }
            }
        }
    }

    @Override
    protected void addExtraName(ColumnInfo field, String key, String name) {
        if (this.pageInJson) {
            // In the query layout only the first segment from splitting on "." is kept,
            // lower-cased, so "Address.City" becomes "address". A name already present is skipped,
            // which keeps first-seen order.
            name = StringUtils.split(name, ".")[0].toLowerCase();
        }

        if (!this.extraNames.contains(name)) {
            this.extraNames.add(name);
        }

    }

    @Override
    protected boolean addOrderByClause(String direction, ColumnInfo field) throws RecordException {
        // The condition-set layout reports every ORDER BY item as unhandled. Otherwise
        // orderByCount advances for each accepted item even when nothing is written, so the second
        // item in the query layout fills /json/sort[1]/property and /json/sort[1]/direction.
        if (this.conditionSetMode) {
            return false;
        } else {
            if (this.pageInJson) {
                this.jsonBody.set("/json/sort[" + StringUtils.valueOf(this.orderByCount) + "]/property", this.filterName(field), ParamTypes.STRING);
                this.jsonBody.set("/json/sort[" + StringUtils.valueOf(this.orderByCount) + "]/direction", direction, ParamTypes.STRING);
            }

            ++this.orderByCount;
            return true;
        }
    }

    @Override
    public boolean addFilterNode(QueryExpression where, ArrayList<FilterItem> list, boolean not) throws RecordException {
        // A logical node visits both sides even if the left one fails, and succeeds only when both
        // do. Query-layout trace for a = 1 AND b = 2 with path [json, query]: push leftOperand,
        // write a's condition, pop and write json/query/logicalOperator = "And", push
        // rightOperand, write b's condition, then pop back to [json, query].
        if (where instanceof LogicalExpression) {
            this.conditionIndex = 0;
            LogicalExpression predicate = (LogicalExpression)where;
            String op = ReadOnlyCheck.getLogicalOperator(predicate);
            if (StringUtils.equalsIgnoreCase(op, "Or")) {
                this.noSingleSelect = true;
            }

            this.pushLeftOperand(predicate);
            boolean left = this.addFilterNode(predicate.getLeftOperand(), list, not);
            this.hasParam(op);
            this.pushRightOperand(predicate);
            boolean right = this.addFilterNode(predicate.getRightOperand(), list, not);
            this.resolveEndpoint();
            return right && left;
        } else if (where instanceof NotExpression) {
            // Negation is passed down as the not flag, and operatorName turns it into the opposite
            // operator, so NOT a < 5 becomes greaterThanOrEqual.
            return this.addFilterNode(((NotExpression)where).getOperand(), null, true);
        } else if (where instanceof ExistsExpression) {
            // EXISTS has no JSON form and is always rejected.
            this.rejections.add(new Rejection(where, ClauseType.Where));
            return false;
        } else {
            ComparisonExpression comparison = (ComparisonExpression)where;
            // A function on the left side goes to addContainsFilter only when its name upper-cases
            // to CONTAINS. Every other function goes to the inherited addFunctionFilter.
            if (comparison.getLeftExpression() instanceof FunctionCall) {
                return comparison.getFunctionName().toUpperCase().equals("CONTAINS") ? this.addContainsFilter(comparison) : this.addFunctionFilter(comparison);
            } else {
                ComparisonOperator op = comparison.getOperator();
                FilterOperand name = new FilterOperand();
                FilterOperand value = new FilterOperand();
                // Comparisons whose operands cannot be resolved against the column metadata are
                // rejected rather than sent.
                if (ReadOnlyCheck.extractComparison(comparison, name, value, this.columnMetadata, op, "other:internalname")) {
                    return this.addComparison(op, name, value, not, where);
                } else {
                    this.rejections.add(new Rejection(where, ClauseType.Where));
                    return false;
                }
            }
        }
    }

    @Override
    public boolean addContainsFilter(ComparisonExpression comparison) throws RecordException {
        // CONTAINS(column, value) = flag is accepted only when StringUtils.toBoolean, with a
        // default of false, reads the right-hand literal as true. So CONTAINS(Name, 'abc') = TRUE
        // becomes a contains comparison, while = FALSE is rejected.
        FilterOperand field = (FilterOperand)ReadOnlyCheck.resolveField((ColumnReference)((FunctionCall)comparison.getLeftExpression()).getArguments().get(0), new FilterOperand(), this.columnMetadata, "other:internalname");
        FilterOperand parameter = (FilterOperand)ReadOnlyCheck.resolveValue((FieldValueExpression)((FunctionCall)comparison.getLeftExpression()).getArguments().get(1), new FilterOperand());
        String kind = ((FieldValueExpression)comparison.getRightExpression()).getValue().asString(null);
        if (StringUtils.toBoolean(kind, false)) {
            return this.addComparison(ComparisonOperator.CONTAINS, field, parameter, false, comparison);
        } else {
            this.rejections.add(new Rejection(comparison, ClauseType.Where));
            return false;
        }
    }

    @Override
    protected boolean addFilterParam(ComparisonOperator comparisonType, ColumnInfo field, String name, String value, boolean not) throws RecordException {
        // An operator with no JSON name leaves the filter unhandled. In single-select mode the
        // base class writes it. Otherwise the query layout picks the value's parameter type from
        // the column type, falling back to string. The condition-set layout splits the value on ",
        // ", so "a, b" fills items[0] = "a" and items[1] = "b", and a null value writes no items.
        String op = this.operatorName(comparisonType, not, value);
        if (op == null) {
            return false;
        } else if (this.isSingleSelect()) {
            return super.addFilterParam(comparisonType, field, name, value, not);
        } else {
            String path = this.addDefaultParams();
            if (this.pageInJson) {
                this.jsonBody.set(path + "property", name, ParamTypes.STRING);
                this.jsonBody.set(path + "simpleOperator", op, ParamTypes.STRING);
                this.jsonBody.set(path + "value", value, ReadOnlyCheck.getParamType(field.getColumnType(), ParamTypes.STRING));
            } else if (this.conditionSetMode) {
                this.jsonBody.set(path + "/conditions[" + this.conditionIndex + "]/operator", op, ParamTypes.STRING);
                this.jsonBody.set(path + "/conditions[" + this.conditionIndex + "]/attribute/key", name, ParamTypes.STRING);
                if (value != null) {
                    int index = 0;
                    for (String v : StringUtils.split(value, ", ")) {
                        this.jsonBody.set(path + "/conditions[" + this.conditionIndex + "]/value/items[" + index++ + "]", v, ParamTypes.STRING);
                    }
                }

                ++this.conditionIndex;
            }

            return true;
        }
    }

    /**
     * Pops the innermost path segment, if there is one, and restarts condition numbering. It runs
     * after a logical node's right side and, in the query layout, before that node's operator is
     * written.
     */
    private void resolveEndpoint() {
        if (this.path.size() > 0) {
            this.path.removeElementAt(this.path.size() - 1);
        }

        this.conditionIndex = 0;
    }

    /**
     * Maps a comparison to the request's operator name and inverts it when negate is true, so a
     * negated BIGGER becomes lessThanOrEqual. IS and IS_NOT map only when the value is null, and
     * every unmapped case returns null.
     */
    private String operatorName(ComparisonOperator c, boolean negate, String value) {
        if (c == ComparisonOperator.EQUAL) {
            return negate ? "notEqual" : "equal";
        } else if (c == ComparisonOperator.NOT_EQUAL) {
            return negate ? "equal" : "notEqual";
        } else if (c == ComparisonOperator.SMALLER) {
            return negate ? "greaterThanOrEqual" : "lessThan";
        } else if (c == ComparisonOperator.SMALLER_EQUAL) {
            return negate ? "greaterThan" : "lessThanOrEqual";
        } else if (c == ComparisonOperator.BIGGER) {
            return negate ? "lessThanOrEqual" : "greaterThan";
        } else if (c == ComparisonOperator.BIGGER_EQUAL) {
            return negate ? "lessThan" : "greaterThanOrEqual";
        } else if (c == ComparisonOperator.CONTAINS) {
            return negate ? "notContains" : "contains";
        } else if (c == ComparisonOperator.IS && value == null) {
            return negate ? "isNotNull" : "isNull";
        } else if (c == ComparisonOperator.IS_NOT && value == null) {
            return negate ? "isNull" : "isNotNull";
        } else if (c == ComparisonOperator.IN) {
            return negate ? "notIn" : "in";
        } else {
            return null;
        }
    }

    // Joins the current path segments, each followed by "/"
    private String addDefaultParams() {
        StringBuilder sb = new StringBuilder();

        for (String p : this.path) {
            sb.append(p).append("/");
        }

        return sb.toString();
    }

    /**
     * The query layout always nests the operand under leftOperand. The condition-set layout adds
     * conditionSets[0] only when the operand is not a plain comparison.
     */
    private void pushLeftOperand(LogicalExpression predicate) {
        if (this.pageInJson) {
            this.path.add("leftOperand");
        } else if (this.conditionSetMode && !(predicate.getLeftOperand() instanceof ComparisonExpression)) {
            this.path.add("conditionSets[0]");
        }

    }

    /**
     * Writes a logical operator at the current path. The query layout first pops the leftOperand
     * segment and writes logicalOperator, while the condition-set layout writes operator without
     * popping.
     */
    private void hasParam(String op) throws RecordException {
        if (this.pageInJson) {
            this.resolveEndpoint();
            this.jsonBody.set(this.addDefaultParams() + "logicalOperator", op, ParamTypes.STRING);
        } else if (this.conditionSetMode) {
            this.jsonBody.set(this.addDefaultParams() + "operator", op, ParamTypes.STRING);
        }

    }

    /**
     * Mirrors pushLeftOperand for the right side, using rightOperand or conditionSets[1].
     */
    private void pushRightOperand(LogicalExpression predicate) {
        if (this.pageInJson) {
            this.path.add("rightOperand");
        } else if (this.conditionSetMode && !(predicate.getRightOperand() instanceof ComparisonExpression)) {
            this.path.add("conditionSets[1]");
        }

    }
}
