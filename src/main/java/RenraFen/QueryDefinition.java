package RenraFen;

import java.util.ArrayList;
import java.util.List;

// The query an op serves, over the engine's TableScan: its table, WHERE and columns, and their SOAP Properties and Filter XML.
public class QueryDefinition {
    private final TableScan scan;
    private FilterXmlBuilder builder;

    public QueryDefinition(TableScan scan) {
        this.scan = scan;
    }

    // The query of an op's "query" object (a TableScan), or null when there is none.
    public static QueryDefinition of(Object scan) {
        return scan instanceof TableScan ? new QueryDefinition((TableScan) scan) : null;
    }

    public boolean isEmpty() {
        return scan.getTable() == null;
    }

    public QueryDefinition getRoot() {
        return this;
    }

    public TableScan getScan() {
        return scan;
    }

    public String getObjectName() {
        return scan.getTable().getName();
    }

    public QueryExpression getExpression() {
        return scan.getFilter();
    }

    // The columns the statement uses; a star column when it uses all of them.
    public List<ColumnReference> getColumns() {
        List<ColumnReference> columns = new ArrayList<ColumnReference>();
        if (scan.getColumns() == null) {
            columns.add(new StarColumn());
        } else {
            for (String name : scan.getColumns()) {
                columns.add(new ColumnReference(null, name));
            }
        }
        return columns;
    }

    public void setFilterBuilder(FilterXmlBuilder builder) {
        this.builder = builder;
    }

    // The <Properties> elements of the Retrieve.
    public String getSelectedFields() throws RecordException {
        return builder.buildPropertiesXml();
    }

    // The <Filter> of the Retrieve from the part of the WHERE SOAP can take ("" when none).
    public String getCriteriaFilters() throws RecordException {
        return builder.buildFilterXml();
    }

    // The business unit (Client.ID) the WHERE asks for, after getCriteriaFilters.
    public String getBusinessUnit() {
        return builder.getBusinessUnit();
    }
}
