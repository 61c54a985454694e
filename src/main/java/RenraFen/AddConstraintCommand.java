/*
 * An alter-table action of type ADD_CONSTRAINT that carries a constraint definition and an
 * optional table reference named condition, both final and returned by getters.
 */
package RenraFen;

public final class AddConstraintCommand
    extends AlterTableAction
{
    /**
     * The qualified name.
     */
    private final TableRef condition;

    /**
     * The constraint.
     */
    private final ConstraintDefinition constraint;

    public AddConstraintCommand(TableRef condition, ConstraintDefinition constraint)
    {

        super(CommandType.ADD_CONSTRAINT);
        this.condition = condition;
        this.constraint = constraint;
    }

    public AddConstraintCommand(ConstraintDefinition constraint)
    {
        // This form leaves condition null, so callers of getCondition must handle null.
        this(null, constraint);
    }

    public ConstraintDefinition getConstraint()
    {
        return constraint;
    }

    public TableRef getCondition()
    {
        return condition;
    }
}
