package RenraFen;

// Callback handed to QueryNode.accept: called for a node and then for each of its children
public interface Visitor {
    void visit(QueryNode node) throws Exception;
}
