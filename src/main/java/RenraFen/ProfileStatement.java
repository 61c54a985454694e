package RenraFen;

// A write on a profile-attribute table: its objects carry no PartnerKey or ObjectID of their own.
public class ProfileStatement extends WriteStatement {
    public ProfileStatement(TableRef table, FilterNode filter) {
        super(table, filter);
    }
}
