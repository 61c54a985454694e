package RenraFen;

import java.io.IOException;

/**
 * Coder task that compresses or decompresses the data of its
 * input into its output.
 */
class StreamCopyTask extends CoderBase
{
  private int level = 9;
  private boolean compress = true;
  
  /**
   * Constructor
   * 
   * @param thisIsACompressor true to compress the input,
   *        false to decompress it
   */
  public StreamCopyTask(boolean thisIsACompressor)
  {
    super(262658L);
    this.compress = thisIsACompressor;
  }
  
  /**
   * Compresses or decompresses the input into the output.
   * 
   * @throws CipherException if a problem is encountered while
   *         reading or writing to data streams
   */
  @Override
  public void run()
    throws CipherException
  {    
    CoderInput in = getInput(0);
    CoderOutput out = getOutput(0);
    
    try
    {
      if (compress) compressInto(in, out);
      else decompressInto(in, out);
    }
    catch(IOException e)
    {
      // Stream failures surface as CipherException.
      throw new CipherException(e);
    }
  }

  private void compressInto(CoderInput in, CoderOutput out)
    throws IOException
  {
    CompressingWriter gz = new CompressingWriter(out.getStream(), level, null);
    try
    {
      int len = 0;
      byte[] buf = new byte[4096];
      // Copying stops at the first read that returns 0 or less.
      while((len = in.read(buf, 0, buf.length)) > 0)
      {
        gz.write(buf, 0, len);
      }
    }
    finally
    {
      // finish runs even when a read or write throws.
      gz.finish();
    }
  }
  
  private void decompressInto(CoderInput in, CoderOutput out)
  {
    DecompressingReader gz = new DecompressingReader(in.getStream());
    try
    {
      gz.readHeader();
      int len;
      byte[] buf = new byte[4096];
      while ((len = gz.read(buf, 0, buf.length)) > 0)
      {
        out.write(buf, 0, len);
      }
    }
    finally
    {
      // The reader is closed even when reading fails.
      gz.close();
    }
  }
}
