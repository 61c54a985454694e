package RenraFen;

class ItemArray extends ItemList {
  private Item[] items;


  public ItemArray( Item[] items)
  {
    this.items = items;
  }


  public int size()
  {
    return items.length;
  }


  public Item get( int index)
    throws ItemException
  {
    // Valid indexes run from 0 to size() - 1; negatives and anything past the end raise
    // ItemException code 3.
    if(( index > -1) && ( index < size())) return items[ index];

    throw new ItemException( 3,
      Messages.format( "The index '{0}' is out of range.", Integer.valueOf( index)));
  }

  // the number of items (the size of the task that holds them)
  public long getSize()
  {
    return size();
  }
}
