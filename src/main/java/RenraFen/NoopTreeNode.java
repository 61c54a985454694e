package RenraFen;

final class NoopTreeNode extends QueryNode {
   /**
    * parseContext is kept, but every remaining token is discarded.
    */
   public NoopTreeNode(TokenStream reader, SqlParserBase parseContext) throws Exception {
      super(parseContext);

      // consumes all remaining tokens
      while(!reader.isAtEnd()) {
         reader.next();
      }

   }

   /**
    * Used only by clone; the copy takes its state from copyFrom.
    */
   private NoopTreeNode() {
      super((SqlParserBase)null);
   }

   /**
    * Writes nothing, so the consumed tokens never appear in generated SQL.
    */
   public void write(SqlWriter writer) throws Exception {
   }

   public QueryNode clone() {
      NoopTreeNode copy = new NoopTreeNode();
      copy.copyFrom(this);
      return copy;
   }

   protected void copyFrom(QueryNode source) {
      super.copyFrom(source);
   }

}
