package RenraFen;

// A test on objects of a query tree, used by NodeCollector
public interface NodePredicate {
    boolean test(Object item);
}
