package RenraFen;

// Names of the aggregate functions the engine computes itself
public final class AggregateFunctions {
    private AggregateFunctions() {
    }

    public static boolean isAggregate(String name) {
        return name != null && QueryExecutor.AGGREGATES.contains(name.toUpperCase());
    }
}
