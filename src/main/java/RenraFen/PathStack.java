/*
 * Keeps a stack of PathEntry objects, with top indexing the last one. push and pop work at the
 * end, while the bulk methods apply an add, close or attribute change to every entry from the
 * bottom up to top. Each entry is created with the nested flag.
 */
package RenraFen;

import java.util.Vector;

public class PathStack
{
   private Vector<PathEntry> entries;
   /**
    * push and pop keep top equal to entries.size() - 1, so it is -1 when the stack is empty.
    */
   private int top = -1;
   private boolean nested = true;

   public PathStack()
   {
      this.entries = new Vector<PathEntry>();
      this.top = -1;
   }

   public boolean isEmpty()
   {
      return this.top < 0;
   }

   public int depth()
   {
      return this.top + 1;
   }

   public void push(String path)
   {
      entries.add(new PathEntry(path, this.nested));
      this.top++;
   }

   public void pop() throws RecordException
   {
      // pop, currentName and currentText need a non-empty stack, whereas isCurrentComplete returns
      // false when the stack is empty. The top entry's end runs before the entry is removed.
      entries.get(this.top).end();
      entries.remove(this.top);
      this.top--;
   }

   public boolean isCurrentComplete()
   {
      if (this.top < 0)
         return false;
      return entries.get(this.top).isComplete();
   }

   public boolean containsName(String name)
   {
      int i;
      for (i = 0; i <= this.top; i++)
         if (entries.get(i).getName().equals(name))
            return true;
      return false;
   }

   public String currentName()
   {
      return entries.get(this.top).getName();
   }

   public String currentText()
   {
      return entries.get(this.top).toString();
   }

   /**
    * level is a 0-based index from the bottom, so 0 is the first pushed entry and depth() - 1 is
    * the top.
    */
   public void setAt(String value, int level) throws RecordException
   {
      entries.get(level).add(value);
   }

   public void addToAll(String value) throws RecordException
   {
      int i;
      for (i = 0; i <= this.top; i++)
         entries.get(i).add(value);
   }

   public void closeAll() throws RecordException
   {
      int i;
      for (i = 0; i <= this.top; i++)
         entries.get(i).close();
   }

   public void setAttributeAll(String name, String value) throws RecordException
   {
      int i;
      for (i = 0; i <= this.top; i++)
         entries.get(i).setAttribute(name, value);
   }

   public void setAttributeAt(String name, String value, int level) throws RecordException
   {
      entries.get(level).setAttribute(name, value);
   }

   public void removeFromAll(String name) throws RecordException
   {
      int i;
      for (i = 0; i <= this.top; i++)
         entries.get(i).removeAttribute(name);
   }
}
