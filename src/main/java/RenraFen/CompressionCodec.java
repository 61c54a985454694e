/*
 * Streams data through a compressor or decompressor chosen by mode and hands each produced chunk
 * to a listener. flush compresses: it lazily creates an in-memory output and an encoder, writes
 * the input set by setInput, and on a final flush closes the encoder so the next call starts a new
 * stream. process decompresses: a header reader consumes input until it is complete, the rest goes
 * into a chunk buffer, and a lazily created decoder drains that buffer in 1 MB reads. The encoder,
 * decoder and header reader are created once from mode, sync and level, so those settings must be
 * set before the first call.
 */
package RenraFen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CompressionCodec extends StubComponent
{
    // Ctors
    public CompressionCodec(Object listener, Object stub)
    {
        super(stub);
        // A listener that is not a StreamCodecListener is dropped, so emitted data and events then
        // go nowhere.
        if (listener instanceof StreamCodecListener) this.listener = (StreamCodecListener)listener;
    }

    // Public Properties
    public int mode = 0;
    public void setLevel(int nLevel) { level = nLevel; }
    public void setSync(boolean bSync) { sync = bSync; }
    public void setMode(int newMode) { mode = newMode; }
    public void setInput(byte[] b) { this.inputBytes = b; }
    
    // Public Methods
    public void flush(boolean bFlush) throws CipherException
    {
        try {
            if (sink == null) 
            {
                if (output == null)
                    output = new ByteArrayOutputStream();
                sink = this.createEncoder(output);
            }
            
          // Pending input is consumed once and cleared, so a repeated flush does not write it
          // again.
          if (inputBytes != null && inputBytes.length > 0)
          { 
            sink.write(inputBytes, 0, inputBytes.length);
            inputBytes = null;
          }
          
          if (bFlush) 
          { 
            sink.flush(); 
            // Closing ends the compressed stream, and clearing sink makes the next flush build a
            // new encoder.
            sink.close(); 
            sink = null; 
          }
  
          this.emit(output.toByteArray());
          // After a final flush the buffer is dropped and recreated on the next call. Otherwise it
          // is emptied, so each emit carries only the bytes produced since the previous call.
          if (bFlush)
            output = null;
          else
            output.reset();
        }
        catch (IOException e) {
          throw new CipherException(e);
        }
    }
    
    public void process() throws CipherException
    {
      try {
        if (sourceBuffer == null)
          sourceBuffer = new ChunkInputStream();
        if (transform == null)
        {
          if (MODE_BLOCKS == mode)
            transform = new BlockHeaderReader();
          else if (MODE_ALT == mode)
            transform = new AltHeaderReader();
          else
            transform = new HeaderReader();
        }
        // This branch runs only until the header is complete. After that, input goes straight to
        // the chunk buffer below.
        if (!transform.isComplete())
        {
          // there is a transform which needs more data
          int offset = transform.feed(inputBytes, 0, inputBytes.length);
          // if more data is still needed then return
          if (!transform.isComplete())
          {
            inputBytes = null;
            return;
          }
          // Bytes after the header, from the offset that feed returned, are the first compressed
          // data. inputBytes is then cleared so the block below does not append them a second
          // time.
          sourceBuffer.appendRange(inputBytes, offset, inputBytes.length);
          inputBytes = null;
        }
        
        if (inputBytes != null && inputBytes.length > 0)
        {
          sourceBuffer.append(inputBytes);
          inputBytes = null;
        }
        if (decoder == null)
        {
          decoder = this.createDecoder(sourceBuffer);
          decoder.setReadFully(true); // must read all
          decoder.setCollapseBlocks(true); // collapse blocks
        }
  
        // One buffer is reused for every read, which is why emitRange copies the slice it
        // forwards.
        byte[] b = new byte[1048576]; // 1 MB
        while (decoder.available() > 0)
        {
          int n = decoder.read(b, 0, b.length);
          if (n <= 0)
            break;
          this.emitRange(b, 0, n);
        }
        sourceBuffer.compact();
      }
      catch (IOException e) {
        throw new CipherException(e);
      }
    }

    
    // Private properties
    private byte[] inputBytes = null;
    private String label = "";
    private StreamCodecListener listener = null;
    private ByteArrayOutputStream output = null;
    private OutputStream sink = null;
    private ChunkInputStream sourceBuffer = null;
    private InflaterStream decoder = null;
    private boolean recording = false;
    private ByteAccumulator recorded = new ByteAccumulator();
    private HeaderReader transform;
    private int level = 4;
    private boolean sync = false;
    
    // Private Methods  
    private InflaterStream createDecoder(InputStream in)
    {
      try {
        InflaterStream result = null;
  
        if (mode == MODE_BLOCKS)
          result = new BlockInflaterStream(in);
        else if (mode == MODE_ALT)
        {
          result = new AltInflaterStream(in, false);
          ((AltInflaterStream) result).setLenient(true);
        }
        else if (mode == MODE_DEFAULT)
          result = new InflaterStream(in);
        
        if (result != null)
          result.setSync(sync);  
        return result;
      }
      catch (IOException e) {
        throw new CipherException(e);
      }
    }
  
    private OutputStream createEncoder(OutputStream out)
    {
      DeflaterStream result = null;
  
      if (mode == MODE_BLOCKS)
        result = new BlockDeflaterStream(out);
      else if (mode == MODE_ALT)
      {
        result = new AltDeflaterStream(out);
      }
      else if (mode == MODE_DEFAULT)
        result = new DeflaterStream(out);
      
      if (result != null)
      {
        result.setSync(sync);
        result.setLevel(level);
      }
      return result;
    }
    
    private void emit(byte[] b)
    {
      // Null or empty output is not forwarded to the recorder or the listener.
      if (b == null || b.length <= 0)
        return;
      if (recording)
        recorded.append(b);
      if (listener != null)
        listener.onEncoded(b);
    }
    
    private void emitRange(byte[] b, int offset, int length)
    {
      if (b == null || b.length <= 0 || length <= 0)
        return;
      // The slice is copied because the caller's buffer is overwritten by the next decoder read.
      byte[] result = new byte[length];
      System.arraycopy(b, offset, result, 0, length);
      if (recording)
        recorded.append(result);
      if (listener != null)
        listener.onDecoded(result);
    }
    
    // Forwards stub events to the listener
    @Override
    public void onEvent(int event, String info)
    {
      if (listener != null)
        listener.onEvent(event, info);
    }
    
    // Static
    public static int MODE_DEFAULT = 0;
    public static int MODE_ALT = 1;
    public static int MODE_BLOCKS = 2;
    
    
}
