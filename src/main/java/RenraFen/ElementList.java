/*
 * A Vector of TreeElement objects kept in step with an XmlTree: the overridden add, remove, set
 * and clear methods also change the tree. List index i corresponds to tree child position start +
 * i, where start is the first child named "entry".
 */
package RenraFen;

import java.util.Vector;

class ElementList
    extends Vector
    implements Cloneable
{
  XmlTree tree;
  
  ElementList(XmlTree tree)
  {
    super();
    this.tree = tree;
  }
  
  /**
   * Returns the position of the first "entry" child, or 0 when there is none. Example: children
   * [head, entry, entry] give 1, so list index 1 maps to tree position 2.
   */
  private int entryStartIndex()
  {
    int i = 0;
    int j = this.tree.childCount();
    while ((i < j) && (!this.tree.childAt(i).name().equals("entry"))) {
      i++;
    }
    if (i == j) {
      i = 0;
    }
    return i;
  }
  
  @Override
  public void add(int location, Object object)
  {
    int i = entryStartIndex();
    this.tree.insert(((TreeElement)object).getNode(), i + location);
    super.add(location, object);
  }
  
  @Override
  public boolean add(Object object)
  {
    // Appends at the very end of the tree, not after the last entry.
    this.tree.append(((TreeElement)object).getNode());
    return super.add(object);
  }
  
  @Override
  public void clear()
  {
    // Removes "entry" children one at a time until none is found; other children stay.
    while (this.tree.findChild("entry") != null) {
      this.tree.removeChild("entry");
    }
    super.clear();
  }
  
  @Override
  public boolean remove(Object object)
  {
    this.tree.remove(((TreeElement)object).getNode());
    return super.remove(object);
  }
  
  @Override
  public Object remove(int location)
  {
    int i = entryStartIndex();
    this.tree.removeAt(i + location);
    return super.remove(location);
  }
  
  @Override
  public Object set(int location, Object object)
  {
    // Implemented as remove then add at the same index, so the tree node is replaced in place and
    // the old element is returned.
    Object obj = remove(location);
    add(location, object);
    return obj;
  }
}
