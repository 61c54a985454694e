/*
 * Reads entries of the inherited items list back as byte arrays.
 */
package RenraFen;

class ByteArrayList extends ObjectList
{
   public byte[] getBytes(int index)
   {
      return (byte[])items.get(index);
   }
}
