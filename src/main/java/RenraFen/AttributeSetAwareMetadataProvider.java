/*
 * Runs query requests for a table source, adjusting them before handing them to the base class.
 * For an UPDATE on the REST schema, execute first prepares and runs the table's update script. For
 * any SELECT it switches attribute-set mode on or off from the table name, and for a Subscriptions
 * SELECT whose filter contains an OR it swaps in a filter that uses a subselect on Callbacks. The
 * attributeSetMode flag written by execute is later read by getRelations and supportsOperator, so
 * their answers follow the most recent SELECT run on the same instance.
 */
package RenraFen;

import java.util.ArrayList;
import java.util.Map;

public class AttributeSetAwareMetadataProvider extends RsbTableSource {

    /**
     * Written on each execute whose command has a select part and left unchanged otherwise;
     * getRelations and supportsOperator both branch on it.
     */
    private boolean attributeSetMode = false;

    public AttributeSetAwareMetadataProvider(ConnectionHolder schema, Map<String, String> options) {
        super(schema, options);
    }

    @Override
    public RowSource execute(QueryRequest state, Object[] params, int timeout) throws Exception {
        QueryRequest query = state.getQuery();

        // An UPDATE of a REST table is checked by its update operation first: a read-only (key) column is not set.
        if (query.getCommandType() == CommandType.UPDATE && schema.getSchemaName().equals("REST")) {
            String table = ((UpdateStatement) query.getNode()).getTable().getName();
            // The table's script is looked up by name, prepared with the call parameters and this
            // source's options, and run against the query before the base execute sees it.
            new DataExtensionUpdater().prepare(schema.requireScript(table), new ParameterValues(params, options)).execute(query);
        }

        if (query.getCommand().getSelect() != null) {
            String fromTable = query.getCommand().getSelect().getTableName();

            // A table such as AttributeSet_Users turns the mode on; any other name turns it off
            // and falls through to the base class's fallback mode below.
            attributeSetMode = StringUtils.startsWithIgnoreCase(fromTable, "AttributeSet_", true);

            if (!attributeSetMode) {
                super.fallbackMode = true;
            }

            // Special handling for the "Subscriptions" table.
            if (StringUtils.equalsIgnoreCase(fromTable, "Subscriptions") &&
                    query.getCommand().getCommandType() == CommandType.SELECT &&
                    // Only when the filter contains an OR condition.
                    hasOrCondition(query.getCommand().getSelect().getExpression())) {
                // Replace the filter with one that uses a subselect on Callbacks.
                String smartQuery = "SELECT * FROM Subscriptions WHERE CallbackId IN (SELECT CallbackId FROM Callbacks)";
                // Only the WHERE expression of the fixed query is kept, and it replaces the whole
                // original filter, so none of the original conditions remain.
                QueryExpression filter = QueryParser.parse(smartQuery).getSelect().getExpression();
                query.getCommand().getSelect().setExpression(filter);

                return super.execute(state, params, timeout);
            }
        }
        return super.execute(state, params, timeout);
    }
    
    @Override
    public ArrayList<Relation> getRelations(final String tableName) throws RecordException {
        // Stays empty for tables that match no branch, and for attribute-set tables that have no
        // key column or whose key is already among the known fields.
        final ArrayList<Relation> relations = new ArrayList<Relation>();
        
        if ((tableName.equalsIgnoreCase("JourneyActivities")) ||
                (tableName.equalsIgnoreCase("JourneyAuditLogs"))) {
            relations.add(new Relation("JourneyId", "Journeys", "Id"));
        } else if (tableName.equalsIgnoreCase("Subscriptions")) {
            relations.add(new Relation("CallbackId", "Callbacks", "CallbackId"));
            // Subscriptions also gets a relation from SubscriptionId back to its own table.
            relations.add(new Relation("SubscriptionId", "Subscriptions", "SubscriptionId"));
        } else {
            // AttributeSet tables: require the primary key to be non-null unless it is already known.
            if (this.attributeSetMode) {
                // This local shadows the inherited schema field; this.schema is still the
                // connection holder passed to the lookup.
                final FieldDefinitions schema = FieldDefinitions.getFields(this.schema, tableName);

                String primaryKey = null;
                // Only the first key column found is used, so with a composite key every later key
                // column is ignored.
                for (int j = 0; j < schema.size(); j++) {
                    if (schema.isKey(j)) {
                        primaryKey = schema.getName(j);
                        break;
                    }
                }

                // The key is normalized before the lookup, matching how knownFields is keyed; the
                // resulting relation has no join columns, only the condition that the key IS NOT
                // NULL.
                if ((primaryKey != null) && !knownFields.containsKey(StringUtils.normalize(primaryKey))) {
                    relations.add(
                            new Relation(null, null, null,
                                    new ComparisonExpression(
                                            new ColumnReference(primaryKey),
                                            ComparisonOperator.IS_NOT,
                                            FieldValueExpression.nullValue())));
                }
            }
             else if (tableName.equalsIgnoreCase("CampaignAssets")) {
                // Reached only when attribute-set mode is off, so CampaignAssets gets this
                // relation only after a non-attribute-set SELECT.
                relations.add(new Relation("CampaignId", "Campaigns", "Id"));
            }
        }

        return relations;
    }

    @Override
    public boolean supportsOperator(ComparisonOperator operator) {
        if (attributeSetMode) {
            // With the mode on, only EQUAL, IN, IS and IS_NOT are supported; any other operator,
            // such as a range comparison, returns false without asking the base class.
            return (operator == ComparisonOperator.EQUAL) ||
                    (operator == ComparisonOperator.IN) ||
                    (operator == ComparisonOperator.IS) ||
                    (operator == ComparisonOperator.IS_NOT);
        }
        return super.supportsOperator(operator);
    }

    /**
     * Recurses depth-first only through LogicalExpression nodes; any other node, null included,
     * ends that branch as false, so an OR nested inside a different node type is not found.
     */
    private boolean hasOrCondition(final FilterNode filter) {
        if (filter instanceof LogicalExpression) {
            if (((LogicalExpression) filter).getOperator() == LogicalOperator.Or) {
                return true;
            }
            return hasOrCondition(((LogicalExpression) filter).getLeft()) ||
                    hasOrCondition(((LogicalExpression) filter).getRight());
        }

        return false;
    }
}
