package RenraFen;

// Names of the remoting server's options that its DDL statements read
final class ConnectionOption {
    public static final String ResetSchemaCacheOnDDL = "ResetSchemaCacheOnDDL";
    public static final String ReadOnly = "ReadOnly";

    private ConnectionOption() {
    }
}
