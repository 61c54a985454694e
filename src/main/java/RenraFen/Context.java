/*
 * Holds an immutable link between a query node, the context items that node supplies, and an
 * optional parent context, forming a chain that can be walked upward through getParent. Instances
 * are made only through Builder, directly or via the two of factories, which read the items from
 * the node when the context is created.
 */
package RenraFen;

public final class Context {

    private final QueryNode source;

    private final NodeList<ContextItem> items;

    private final Context parent;


    private Context(Builder builder) {
        this.source = builder.source;
        this.items = builder.items;
        this.parent = builder.parent;
    }


    public NodeList<ContextItem> getItems() {
        return items;
    }

    public Context getParent() {
        return parent;
    }

    /**
     * Sets rootContext as the parent, so the new context sits one level below it.
     */
    public static Context of(Context rootContext, QueryNode node) {
        return new Context.Builder()
                .setSource(node)
                .setItems(node.getContextItems())
                .setParent(rootContext)
                .build();
    }

    /**
     * The parent stays null, making the result the top of a chain.
     */
    public static Context of(QueryNode node) {
        return new Context.Builder()
                .setSource(node)
                .setItems(node.getContextItems())
                .build();
    }

    public static final class Builder {

    public QueryNode source;
    public NodeList<ContextItem> items;
    public Context parent;


    public Builder setSource(QueryNode source) {
        this.source = source;
        return this;
    }

    public Builder setItems(NodeList<ContextItem> items) {
        this.items = items;
        return this;
    }

    public Builder setParent(Context parent) {
        this.parent = parent;
        return this;
    }

    public Context build() {
        return new Context(this);
    }
  }
}
