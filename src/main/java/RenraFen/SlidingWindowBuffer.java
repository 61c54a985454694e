/*
 * Buffers an InputStream so a cursor can look ahead keepAfter bytes and compare against up to
 * keepBefore earlier bytes. bufferStart is the array index of the window base, and cursor,
 * validCount and readLimit count from it. readLimit is how far the cursor may go before a refill.
 * Call allocate, setInputStream and reset before advancing.
 */
package RenraFen;

import java.io.IOException;
import java.io.InputStream;

public class SlidingWindowBuffer {

    public byte[] buffer;
    InputStream input;
    int readLimit;
    boolean eof;
    int bufferLimit;
    public int bufferStart;
    public int bufferSize;
    public int cursor;
    int keepBefore;
    int keepAfter;
    public int validCount;

    public void moveWindow() {
        // Example: with bufferStart 0, cursor 900 and keepBefore 256, chunkStart becomes 643. The
        // kept bytes move to index 0 and bufferStart becomes -643, so the cursor's byte sits at
        // index 257.
        int chunkStart = bufferStart + cursor - keepBefore;
        if (chunkStart > 0)
            chunkStart--;
        int bytesToCopy = bufferStart + validCount - chunkStart;
        for (int i = 0; i < bytesToCopy; i++)
            buffer[i] = buffer[chunkStart + i];
        bufferStart -= chunkStart;
    }

    public void fillBuffer() throws IOException {
        if (eof)
            return;
        while (true) {
            // Free space at the tail of the array.
            int remainingData = 0 - bufferStart + bufferSize - validCount;
            if (remainingData == 0)
                return;
            int bytesRead = input.read(buffer, bufferStart + validCount, remainingData);
            if (bytesRead == -1) {
                readLimit = validCount;
                if (bufferStart + readLimit > bufferLimit)
                    readLimit = bufferLimit - bufferStart;
                eof = true;
                return;
            }
            validCount += bytesRead;
            // The cursor may only reach positions that still have keepAfter bytes read after them;
            // at end of input the limit becomes all valid bytes.
            if (validCount >= cursor + keepAfter)
                readLimit = validCount - keepAfter;
        }
    }

    void freeBuffer() {
        buffer = null;
    }

    public void allocate(int bytesToKeepBefore, int bytesToKeepAfter, int extraSpace) {
        keepBefore = bytesToKeepBefore;
        keepAfter = bytesToKeepAfter;
        int newBufferSize = keepBefore + keepAfter + extraSpace;
        if (buffer == null || bufferSize != newBufferSize) {
            freeBuffer();
            bufferSize = newBufferSize;
            buffer = new byte[bufferSize];
        }
        bufferLimit = bufferSize - keepAfter;
    }

    public void setInputStream(InputStream input) {
        this.input = input;
    }

    public void releaseInput() {
        input = null;
    }

    public void reset() throws IOException {
        bufferStart = 0;
        cursor = 0;
        validCount = 0;
        eof = false;
        fillBuffer();
    }

    public void advance() throws IOException {
        // The window slides only when the cursor's absolute index passes bufferLimit.
        if (++cursor > readLimit) {
            if (bufferStart + cursor > bufferLimit)
                moveWindow();
            fillBuffer();
        }
    }

    public byte getByte(int lookahead) {
        return buffer[bufferStart + cursor + lookahead];
    }

    public int getMatchLength(int startIdx, int windowLen, int maxLen) {
        // At end of input the match is capped at the bytes actually read.
        if (eof && cursor + startIdx + maxLen > validCount) {
            maxLen = validCount - (cursor + startIdx);
        }
        // A windowLen of 3 compares each byte with the one 4 positions earlier.
        windowLen++;
        int bytePos = bufferStart + cursor + startIdx;
        int matched = 0;
        while (matched < maxLen && buffer[bytePos + matched] == buffer[bytePos + matched - windowLen])
            matched++;
        return matched;
    }

    public int available() {
        return validCount - cursor;
    }

    public void skipBytes(int count) {
        bufferStart += count;
        readLimit -= count;
        cursor -= count;
        validCount -= count;
    }
}
