package RenraFen;

// MySQL's lexical rules: names quoted in backticks (a backtick in a name doubled)
final class MySqlSyntax implements Syntax {
    @Override
    public String quoteIdentifier(String name) {
        return "`" + name.replace("`", "``") + "`";
    }
}
