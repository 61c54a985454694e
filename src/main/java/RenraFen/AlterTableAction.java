package RenraFen;

// One action of an ALTER TABLE statement
public abstract class AlterTableAction {
    private final CommandType type;

    protected AlterTableAction(CommandType type) {
        this.type = type;
    }

    public CommandType getType() {
        return type;
    }
}
