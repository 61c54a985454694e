package RenraFen;

import java.io.IOException;

/**
 * Feeds input to a StreamCodec and writes the compressed bytes to a ByteSink. When keyStream is
 * set, each written byte is XORed with it first.
 */
class DeflaterHelper {

  protected KeyStream keyStream = null; 
  private byte[] buffer = null; 
  protected StreamCodec input = null; 
  protected ByteSink output = null; 

  public DeflaterHelper( ByteSink target, StreamCodec codec ) { 
    output = target; 
    buffer = new byte[ 4096 ]; 
    input = codec; 
  }

  public DeflaterHelper( ByteSink target ) { 
    this( target, new DeflaterSettings() ); 
  }

  public void setLevel( int level ) {

      // Only a DeflaterSettings codec takes a level. For any other codec this call does nothing.
      if ( input instanceof DeflaterSettings ) {

          ((DeflaterSettings)input).setLevel( level );
      }
  }

  private int fillBuffer() throws IOException { 

    int filled = input.compress( buffer, 0, buffer.length ); 
    xorAndWrite( buffer, filled ); 
    return filled; 
  } 

  public void xorAndWrite( byte[] source, int length ) throws IOException { 

    if ( keyStream != null ) { 

      // Each byte is XORed with the next key byte, and the key stream is then updated with the
      // plain byte. Bytes must therefore pass through in stream order.
      for ( int i = 0; i < length; i++ ) { 

        byte temp = (byte) ( source[i] ^ keyStream.nextByte() ); 
        keyStream.update( source[i] ); 
        source[i] = temp; 
      } 
    }

    if ( length > 0 ) { 
      output.write( source, 0, length ); 
    }
  }

  public void feed( byte[] bytes, int offset, int count ) throws IOException {

    while ( count > 0 ) { 

      // Input goes to the codec in slices of at most 1000 bytes, so 2500 bytes are sent as 1000,
      // 1000 and 500.
      int length = ( count < 1000 ? count : 1000 ); 
      input.setInput( bytes, offset, length ); 

      while( !input.isInputDone() ) { 

        int filled = fillBuffer(); 
        // If the codec produces no output while its input is still pending, it cannot progress, so
        // this throws instead of looping forever.
        if ( filled <= 0 && !input.isInputDone() ) { 

          throw new IOException( "Failed to deflate input." ); 
        }
      }

      offset += length; 
      count -= length ;
    }
  }

  public void finish() throws IOException { 

    input.markFinishing(); 
    while ( !input.isFinished() ) {

      fillBuffer(); 
    }

    output.flush(); 
  }

  public void close() throws IOException {

    input.markClosed(); 
    while ( !input.isIdle() ) {

      int filled = fillBuffer(); 
      if ( filled <= 0 && !input.isIdle() ) {
        throw new CipherException( 199, "Unable to deflate all input." ); 
      }
    }

    // Whatever the codec still holds is written directly, not through xorAndWrite.
    int length = input.flushOutput( buffer, 0, buffer.length ); 
    if ( length > 0 ) { 
      output.write( buffer, 0, length ); 
    }

    output.flush(); 
  }

  /**
   * Writes little-endian, low byte first: writeInt(0x12345678) writes 78 56 34 12.
   */
  protected void writeShort( int value ) throws IOException {

      output.write( (byte) value );
      output.write( (byte) (value >> 8) );
  }

  protected void writeInt( int value ) throws IOException {

      writeShort( value );
      writeShort( value >> 16 );
  }
}

// DeflaterHelper class
