/*
 * Typed access to the numbered fields inherited from Extension. The read methods pass fields 2, 3,
 * 4 and 9 through the base-class converters, and the write methods encode a value into fields 0 to
 * 4. The constructor fixes the flags from 16 and the kind at 192.
 */
package RenraFen;

import java.util.Hashtable;

class AmqpOpen extends Extension 
{
  public long readUint32() {
    return toLong(getField(2), 0xFFFFFFFFL);
  }
  
  public int readUint16() {
    return toInt(getField(3), 0xFFFF);
  }
  
  public long readLong() {
    return toLong(getField(4), 0L);
  }
  
  public Hashtable readHashtable() {
    return toHashtable(getField(9));
  }
  
  public void writeAsciiString(String s) {
    setField(encodeString(s), 0);
  }

  public void writeUtf8String(String s) {
    setField(encodeString(s), 1);
  }
 
  public void writeInt64(long i) {
    setField(encodeLong(i), 2);
  }
  
  public void writeInt(int i) {
    setField(encodeInt(i), 3);
  }
  
  public void writeUint64(long i) {
    setField(encodeLong(i), 4);
  }

  public AmqpOpen() {
  	super();
    setFlags(encodeFlags(16L));
    setKind(192);
  }
}
