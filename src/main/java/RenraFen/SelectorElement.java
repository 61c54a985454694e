/*
 * Builds a described composite element with a fixed descriptor and type code, with values placed
 * at positions 0, 1 and 7. A selector filter and a session filter both write position 7, so
 * whichever is added last is the one held there.
 */
package RenraFen;

class SelectorElement extends Extension {
   public SelectorElement() {
      setDescriptor(ulongElement(40L));
      setTypeCode(192);
   }

   public void addStringValue(String value) {
      this.setElement(stringElement(value), 0);
   }

   public void addLongValue(long value) {
      this.setElement(uintElement(value), 1);
   }

   public void addSelectorFilter(String value) {
      this.setElement(buildSelector(value), 7);
   }

   public void addSessionFilter(String value) {
      this.setElement(buildSessionFilter(value), 7);
   }

   /**
    * Nests an element of type 193 holding the symbol "selector" at position 0 and the filter
    * string at position 1. The string carries its own fixed descriptor.
    */
   private Extension buildSelector(String value) {
      Extension selectorExtension = new Extension();
      selectorExtension.setTypeCode(193);
      selectorExtension.setElement(this.symbolElement("selector"), 0);
      Extension filterValue = this.stringElement(value);
      filterValue.setDescriptor(this.ulongElement(77567109365764L));
      selectorExtension.setElement(filterValue, 1);
      return selectorExtension;
   }

   /**
    * Same shape as buildSelector, but with the session-filter symbol and a plain string without
    * its own descriptor.
    */
   private Extension buildSessionFilter(String value) {
      Extension sessionFilterExtension = new Extension();
      sessionFilterExtension.setTypeCode(193);
      sessionFilterExtension.setElement(this
            .symbolElement("com.microsoft:session-filter"), 0);
      sessionFilterExtension.setElement(this.stringElement(value), 1);
      return sessionFilterExtension;
   }
}
