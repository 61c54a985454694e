package RenraFen;

// Kind of a SQL command or of an ALTER TABLE action
public enum CommandType {
    SELECT, INSERT, UPSERT, UPDATE, DELETE, EXECUTE, ADD_CONSTRAINT
}
