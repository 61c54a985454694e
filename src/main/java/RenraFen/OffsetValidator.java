package RenraFen;

import java.util.List;

/**
 * Offset statement validation.
 */
public class OffsetValidator extends QueryRule {
    private QueryConfig config;

    /**
     * Creates an instance of OffsetValidator.
     *
     * @param visitContext The current visit context.
     * @param config       The query configuration.
     * @param errors       A list of errors where any errors will be noted if they occur.
     */
    public OffsetValidator(VisitContext visitContext, QueryConfig config,
                                    List<Exception> errors) {
        super(RuleType.OffsetNormalizer, visitContext, errors);

        this.config = config;
    }

    /** {@inheritDoc} */
    @Override
    public void visit(QueryNode node, Context parentContext) {
        try {
            // Runs on every statement. Any exception from the rewrite goes into errors, so visit
            // itself never throws.
            new OffsetRewriter(
                    this.config).rewrite(new QueryCriteria(node));
        } catch (Exception ex) {
            errors.add(ex);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected boolean appliesTo(QueryNode node) {
        return isStatement(node);
    }
}
