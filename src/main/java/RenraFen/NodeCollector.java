package RenraFen;

// Collects the table refs of a SELECT's FROM chain (not of nested queries) that a predicate accepts
public final class NodeCollector {
    private NodeCollector() {
    }

    public static NodeList collect(SelectStatement select, NodePredicate predicate) {
        NodeList<Object> list = new NodeList<Object>();
        TableRef t = select.getFrom();
        while (t != null) {
            if (predicate.test(t)) {
                list.add(t);
            }
            t = t.getJoin() == null ? null : t.getJoin().getTable();
        }
        return list;
    }
}
