package RenraFen;

final class NoopTreeNode extends QueryNode {
   public NoopTreeNode(TokenReader reader, ParseContext parseContext) throws Exception {
      super(parseContext);

      // consumes all remaining tokens
      while(!reader.isAtEnd()) {
         reader.skip();
      }

   }

   private NoopTreeNode() {
      super((ParseContext)null);
   }

   public void write(NodeWriter writer) throws Exception {
   }

   public Object clone() {
      NoopTreeNode copy = new NoopTreeNode();
      copy.copyFrom(this);
      return copy;
   }

   protected void copyFrom(QueryNode source) {
      super.copyFrom(source);
   }

}
