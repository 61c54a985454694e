/*
 * Shared state for a streaming encoder. It consumes input one byte at a time from a
 * caller-supplied slice and accumulates encoded output in a BitBuffer, which callers drain with
 * readOutput or flushOutput. mode tracks the lifecycle: reset sets 0, markFinishing 1 and
 * markClosed 3, while isFinished checks for 2.
 */
package RenraFen;

abstract class StreamCodec {

  byte[] buffer;
  int bufferPos;
  int bufferLimit;

  byte[] input;
  int inputPos;
  int inputLimit;

  long totalBytes;

  BitBuffer stream;
  int mode;


  public void reset() {
    mode = 0;
    totalBytes = 0;
    stream.reset();
    bufferPos = 1;
    bufferLimit = 1;
  }

  public void setInput(byte[] input, int offset, int length) {
    this.input = input;
    this.inputPos = offset;
    // inputLimit is an exclusive end, so offset 4 with length 10 covers indices 4 through 13. The
    // array itself is stored, not copied.
    this.inputLimit = offset + length;
  }

  public int readOutput(byte[] buffer, int offset, int length) {
    int read = stream.read(buffer, offset, length);
    // Only bytes drained through readOutput count toward totalBytes; flushOutput does not add to
    // it.
    totalBytes += read;
    return read;
  }

  public int flushOutput(byte[] buffer, int offset, int length) {
    if (stream.bitCount > 0) {
      // empty stored block: brings the pending bits to a byte boundary
      stream.writeBits(0, 3);
      stream.flushBits();
      stream.writeBits(0, 16);
      stream.writeBits(65535, 16);
    }
    return stream.read(buffer, offset, length);
  }

  public void markFinishing() {
    this.mode = 1;
  }

  public void markClosed() {
    mode = 3;
  }

  public boolean isIdle() {
    return mode == 0 && stream.isEmpty();
  }

  public boolean isFinished() {
    return mode == 2 && stream.isEmpty();
  }

  public boolean isInputDone() {
    return inputPos == inputLimit && stream.isEmpty();
  }

  public abstract int compress(byte[] buffer, int offset, int length) throws CipherException;

  int readByte() {
    if (isInputDone()) {
      return -1;
    }

    // Bytes are masked to 0 through 255 so that -1 can signal the end of input.
    return input[inputPos++] & 0xFF;
  }
}
