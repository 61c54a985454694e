package RenraFen;

/**
 * Callback that receives a connection handle to act on.
 */
public interface ConnectionVisitor {
   void visit(ConnectionHandle connection);
}
