/*
 * Decodes a chunked transfer stream one byte at a time. A two-state machine alternates between
 * reading a chunk-size line and handing out that many data bytes, and it skips the two bytes that
 * follow each chunk. A zero-length chunk or the end of the source sets the eof flag; after that,
 * read returns -1 and available returns 0.
 */
package RenraFen;

import java.io.IOException;
import java.io.InputStream;

class ChunkedInputStream extends InputStream
{
   /**
    * State 0 means a size line is expected next; state 1 means bytes of the current chunk are
    * being returned.
    */
   private int state = 0;
   private InputStream source = null;
   /**
    * chunkLength is the parsed size of the current chunk, and chunkPos counts how many of its
    * bytes have already been returned.
    */
   private long chunkLength = 0;
   private long chunkPos = 0;
   private boolean eof = false;
   private byte[] chunkBuf = null;

   public ChunkedInputStream(InputStream source)
   {
      this.source = source;
   }

   /**
    * Returns the byte at chunkPos while chunkBuf still has unread bytes. Otherwise it drops the
    * buffer and reads from the source, where -1 means end of source.
    */
   private int readRawByte() throws IOException
   {
      int value;
      if (this.chunkBuf != null && this.chunkPos < this.chunkBuf.length)
         value = this.chunkBuf[(int)this.chunkPos] & 0xff;
      else
      {
         this.chunkBuf = null;
         value = this.source.read();
      }
      return value;
   }

   @Override
   public int read() throws IOException
   {
      String line;
	  int value, count;

      if (this.eof)
         return -1;

      // The loop lets state 0 move on to state 1 after parsing a size line, so a single call still
      // returns a data byte.
      while (true)
      {
         switch (this.state)
         {
            case 0:
               /* Read the chunk-size line. */
			   line = "";
               while (true)
               {
                  value = readRawByte();
                  if (value == -1)
                  {
                     this.eof = true;
                     return -1;
                  }
                  // CR ends the size line, and the text collected so far is passed to
                  // ByteUtils.parseChunkLength.
                  if (value == 13)
                  {
                     /* Read the LF character.*/
                     if (readRawByte() != 10)
                     {
                     }
                     this.chunkLength = ByteUtils.parseChunkLength(line);
                     // A zero size marks the last chunk, so the stream ends here and nothing after
                     // it is read.
                     if (this.chunkLength == 0)
                     {
                        this.eof = true;
                        this.chunkBuf = null;
                        return -1;
                     }
                     if (this.chunkLength < 0)
                     {
                        this.eof = true;
                        this.chunkBuf = null;
                        throw new IOException("Invalid chunk length: " + line);
                     }
                     this.chunkPos = 0;
                     /* Chunk data is read from the source as it is consumed. */
                     this.chunkBuf = null;
                     this.state = 1;
                     break;
                  }
                  // A bare LF is skipped rather than ending the line.
                  if (value == 10)
                  {
                     continue;
                  }
                  line = line + (char)value;
               }
               break;
            case 1:
               // Once all chunkLength bytes have been returned, the two bytes after the data are
               // consumed and the next size line is parsed.
               if (this.chunkPos >= this.chunkLength)
               {
                  this.chunkBuf = null;
                  /* Skip CRLF at the end of each chunk.*/
                  readRawByte();
                  readRawByte();
                  this.state = 0;
                  break;
               }
               value = readRawByte();
               if (value >= 0)
               {
                  this.chunkPos++;
                  return value;
               }
               // A source that ends in the middle of a chunk ends this stream too.
               this.eof = true;
               return value;
            default:
               return -1;
         }
      }
   }

   @Override
   public void close() throws IOException
   {
      this.chunkBuf = null;
      this.source.close();
   }

   @Override
   public int available() throws IOException
   {
      if (this.eof)
         return 0;
      return this.source.available();
   }
}
