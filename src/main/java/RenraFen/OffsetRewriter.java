package RenraFen;

// Gives a query with OFFSET but no ORDER BY an order on its first select item, so that the rows skipped are always the same
public class OffsetRewriter {
    private final QueryConfig config;

    public OffsetRewriter(QueryConfig config) {
        this.config = config;
    }

    public void rewrite(QueryCriteria criteria) throws Exception {
        for (SelectStatement s : criteria.getSelects()) {
            if (s.getOffset() != null && s.getOrderBy().isEmpty() && !s.getSelectItems().isEmpty()) {
                FilterNode first = s.getSelectItems().get(0);
                FilterNode key = first instanceof WildcardColumn ? new FieldValueExpression(ResultType.NUMBER, "1") : new ColumnReferenceBuilder().from(first).alias(null).build();
                NodeList<OrderByItem> order = new NodeList<OrderByItem>();
                order.add(new OrderByItem(key, true, null, null));
                s.setOrderBy(order);
            }
        }
    }
}
