package RenraFen;

// A table in FROM (or the target of INSERT/UPDATE/DELETE): [catalog.][schema.]name [AS alias], a derived table (subquery), and the join chain that follows it
public class TableRef {
    private final String catalog;
    private final String schema;
    private final String name;
    private final String alias;
    private final JoinClause join;
    private final QueryStatement query;
    private final TableRef nested;
    private final String[] columnAliases;
    private final NodeList<String> hints;
    private final TableRef parent;
    private final Double sample;
    private final String pivot;
    private final LockMode lockMode;

    private TableRef(Builder b) {
        this.catalog = b.catalog;
        this.schema = b.schema;
        this.name = b.name;
        this.alias = b.alias;
        this.join = b.join;
        this.query = b.query;
        this.nested = b.nested;
        this.columnAliases = b.columnAliases;
        this.hints = b.hints;
        this.parent = b.parent;
        this.sample = b.sample;
        this.pivot = b.pivot;
        this.lockMode = b.lockMode;
    }

    public static Builder builder(String catalog, String schema, String name) {
        Builder b = new Builder();
        b.catalog = catalog;
        b.schema = schema;
        b.name = name;
        return b;
    }

    public static Builder named(String name) {
        return builder(null, null, name);
    }

    public static Builder copyOf(TableRef table) {
        return new Builder(table);
    }

    public static Builder aliasBuilder(String alias) {
        return builder(null, null, alias).alias(alias);
    }

    public String getCatalog() {
        return catalog;
    }

    public String getCatalogName() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getSchemaName() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getTableName() {
        return name;
    }

    // The name the rest of the query uses for this table: its alias, else its name.
    public String getAlias() {
        return alias != null ? alias : name;
    }

    public boolean hasAlias() {
        return alias != null;
    }

    public JoinClause getJoin() {
        return join;
    }

    public JoinClause getNextJoin() {
        return join;
    }

    public QueryStatement getSubquery() {
        return query;
    }

    public boolean isSubquery() {
        return query != null;
    }

    public boolean isNested() {
        return nested != null;
    }

    public boolean isDerived() {
        return nested != null;
    }

    public TableRef getNested() {
        return nested;
    }

    public TableRef getDerivedTable() {
        return nested;
    }

    public String[] getColumnAliases() {
        return columnAliases;
    }

    public NodeList<String> getHints() {
        return hints;
    }

    // True when the join that follows this table can give it null rows (RIGHT or FULL join).
    public boolean isNullable() {
        return join != null && (join.getJoinType() == JoinType.RIGHT || join.getJoinType() == JoinType.FULL);
    }

    // A table not read from the source: the dummy table of a FROM-less SELECT, temporary '#' tables.
    public boolean isVirtual() {
        return name != null && name.startsWith("#");
    }

    // The table this one is joined from, when known.
    public TableRef getParent() {
        return parent;
    }

    // TABLESAMPLE percentage, or null.
    public Double getSample() {
        return sample;
    }

    public String getPivot() {
        return pivot;
    }

    public LockMode getLockMode() {
        return lockMode;
    }

    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        if (catalog != null) {
            sb.append(catalog).append('.');
        }
        if (schema != null) {
            sb.append(schema).append('.');
        }
        return sb.append(name).toString();
    }

    @Override
    public String toString() {
        return getFullName() + (alias != null ? " AS " + alias : "");
    }

    // Builder of a table ref; starts from a copy when given one.
    public static class Builder {
        private String catalog;
        private String schema;
        private String name;
        private String alias;
        private JoinClause join;
        private QueryStatement query;
        private TableRef nested;
        private String[] columnAliases;
        private NodeList<String> hints;
        private TableRef parent;
        private Double sample;
        private String pivot;
        private LockMode lockMode;

        public Builder() {
        }

        public Builder(TableRef t) {
            this.catalog = t.catalog;
            this.schema = t.schema;
            this.name = t.name;
            this.alias = t.alias;
            this.join = t.join;
            this.query = t.query;
            this.nested = t.nested;
            this.columnAliases = t.columnAliases;
            this.hints = t.hints;
            this.parent = t.parent;
            this.sample = t.sample;
            this.pivot = t.pivot;
            this.lockMode = t.lockMode;
        }

        public Builder catalog(String catalog) {
            this.catalog = catalog;
            return this;
        }

        public Builder schema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder alias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder join(JoinClause join) {
            this.join = join;
            return this;
        }

        public Builder nextJoin(JoinClause join) {
            this.join = join;
            return this;
        }

        public Builder query(QueryStatement query) {
            this.query = query;
            return this;
        }

        public Builder nested(TableRef nested) {
            this.nested = nested;
            return this;
        }

        public Builder derivedTable(TableRef nested) {
            this.nested = nested;
            return this;
        }

        public Builder columnAliases(String[] columnAliases) {
            this.columnAliases = columnAliases;
            return this;
        }

        public Builder hints(NodeList<String> hints) {
            this.hints = hints;
            return this;
        }

        public Builder parent(TableRef parent) {
            this.parent = parent;
            return this;
        }

        public Builder sample(Double sample) {
            this.sample = sample;
            return this;
        }

        public Builder pivot(String pivot) {
            this.pivot = pivot;
            return this;
        }

        public Builder with(String alias) {
            return alias(alias);
        }

        public Builder with(JoinClause join) {
            return join(join);
        }

        public Builder with(String[] columnAliases) {
            return columnAliases(columnAliases);
        }

        public Builder with(NodeList<String> hints) {
            return hints(hints);
        }

        public Builder with(LockMode lockMode) {
            this.lockMode = lockMode;
            return this;
        }

        public Builder with(Double sample) {
            return sample(sample);
        }

        public Builder with(QueryStatement query) {
            return query(query);
        }

        public TableRef build() {
            return new TableRef(this);
        }
    }

    public static TableRef of(String name) {
        return new Builder().name(name).build();
    }

    // The name that identifies the table among the source's tables.
    public String getKey() {
        return getName();
    }
}
