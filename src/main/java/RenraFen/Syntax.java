package RenraFen;

// The lexical rules of a SQL dialect: how a name is quoted
interface Syntax {
    String quoteIdentifier(String name);
}
