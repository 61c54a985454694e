/*
 * A cloneable holder pairing a ModelKey with descriptive fields and an owner. Equality and hashing
 * depend only on the inner key, so a wrapper also compares equal to the bare ModelKey it holds.
 */
package RenraFen;

public class ModelWrapper extends CloneableItem {
   ModelKey inner = null;
   String label = "";
   String description = "";
   int count = 0;
   String name = "";
   String note = "";
   int flags = 0;
   String statusMessage = "Available.";
   ModelOwner parent = null;

   public ModelWrapper(ModelOwner parent) {
      this.name = "";
      this.inner = null;
      this.description = "";
      this.label = "";
      this.count = 0;
      this.parent = parent;
   }

   public ModelWrapper() {
      this(null);
   }

   @Override
   public boolean equals(Object rhs) {
      // Two wrappers are equal when their inner keys are equal. A ModelKey argument is compared
      // directly with inner, and anything else is unequal.
      if (rhs instanceof ModelWrapper) {
         return this.inner.equals(((ModelWrapper) rhs).inner);
      } else {
         return rhs instanceof ModelKey ? this.inner.equals(rhs)
               : false;
      }
   }

   @Override
   public int hashCode() {
      // A null inner key hashes to 0. Otherwise the key's own hash is used, matching equals.
      return this.inner == null ? 0 : this.inner.hashCode();
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}
