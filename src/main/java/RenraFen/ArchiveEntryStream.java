/*
 * Stream component that keeps a file comment and a derived password, exposes writetoprogressevent
 * and FileComment as read/write named properties, and passes written bytes on to writeChunk. Any
 * other property name goes to the base class.
 */
package RenraFen;

import java.io.InputStream;

public class ArchiveEntryStream
    extends ArchiveStreamBase
    implements ProgressListener
{
  private InputStream inputStream = null;
  private String fileComment = "";
  private String password = "";
  private byte[] buffer = defaultBuffer;
  
  /**
   * The sink is kept only when it implements CallbackListener; any other object leaves the
   * inherited sink field as it was.
   */
  public ArchiveEntryStream(Object sink, Object settings)
  {
    super(settings);
    if ((sink instanceof CallbackListener)) {
      this.sink = ((CallbackListener)sink);
    }
  }
  
  @Override
  protected void onFinish() {}
  
  @Override
  public void writeBytes(byte[] inputBuffer, int offset, int length)
  {
    // Forwards the caller's buffer and length together with the base class's current writeOffset
    // and writeLength fields.
    writeChunk(inputBuffer, length, this.writeOffset, this.writeLength);
  }
  
  public void setPassword(String s)
      throws CipherException
  {
    // State 2 counts as busy, so error 125 is reported before the password can be replaced. The
    // stored value is what derivePassword returns, not the raw string.
    if (this.state == 2) {
      error(125, "Component is busy.");
    }
    this.password = derivePassword(s);
  }
  
  @Override
  protected String readProperty(Property prop)
      throws CipherException
  {
    // Each known name is both getter and setter: a read returns the current value as text, and a
    // write stores the new value and returns an empty string.
    if (prop.hasName("writetoprogressevent"))
    {
      if (prop.isRead()) {
        return getWriteProgress() + "";
      }
      setWriteProgress(prop.getIntValue());
      return "";
    }
    if (prop.hasName("FileComment"))
    {
      if (prop.isRead()) {
        return this.fileComment;
      }
      this.fileComment = prop.getStringValue();
      return "";
    }
    return super.readProperty(prop);
  }
}
