/*
 * Splits a byte stream into sections separated by a delimiter byte sequence. Reads return data
 * bytes up to a delimiter, then -2 once it is skipped, and -1 at end of input. Unread bytes sit in
 * a buffer window from pos to end, with delimiterPos marking the next match; each refill moves the
 * unread tail to the front and rescans. setDelimiter can switch delimiters between sections. I/O
 * errors during refills are stored and thrown on the next read.
 */
package RenraFen;

import java.io.IOException;
import java.io.InputStream;

class DelimitedInputStream extends InputStream {
    private InputStream in;
    private boolean hasMore = true;
    private byte[] delimiter;
    private int bufferSize = 20000;
    private int totalRead = 0;
    private int pos = 0;
    /**
     * Buffer index of the next delimiter, or end + 1 when the window holds none; the starting
     * value lies past the empty window, so the first read refills before any match is trusted.
     */
    private int delimiterPos = 20001;
    /**
     * First index at which a delimiter could run past end; reads stop here and refill so a
     * delimiter split across two fills is still found.
     */
    private int scanLimit = 0;
    private int end = 0;
    private byte[] buffer = new byte[20000];
    IOException error = null;
    private boolean delimiterFound = false;
    private boolean checkBoundary = false;

    DelimitedInputStream(InputStream in, byte[] delimiter) {
        this.in = in;
        this.delimiter = delimiter;
    }

    /**
     * Scans from pos. With boundary checking on, a match followed by any other byte is skipped and
     * the scan goes on; a match with no byte after it in the window is accepted, since the next
     * byte cannot be checked.
     */
    private void findNextDelimiter() {
        this.scanLimit = this.end - this.delimiter.length + 1;
        int offset = this.pos;
        int find;
        while (true) {
            find = Buffer.indexOf(this.buffer, this.delimiter, offset, this.end);
            if (!this.checkBoundary || find == -1 || this.end <= find + this.delimiter.length) {
                break;
            }
            // a boundary only counts when followed by '-', CR, LF, space or tab
            int next = this.buffer[find + this.delimiter.length];
            if (next == 45 || next == 13 || next == 10 || next == 32 || next == 9) {
                break;
            }
            offset = find + this.delimiter.length;
        }
        this.delimiterPos = find != -1 ? find : this.end + 1;
    }

    public void setCheckBoundary(boolean p_setCheckBoundary) {
        this.checkBoundary = p_setCheckBoundary;
    }

    /**
     * Clears delimiterFound and rescans from the current position, refilling first if fewer bytes
     * remain than the new delimiter is long.
     */
    public void setDelimiter(byte[] delimiter) {
        this.delimiterFound = false;
        this.delimiter = delimiter;
        if (this.pos + this.delimiter.length > this.end) {
            fill();
        }
        findNextDelimiter();
    }

    /**
     * Moves the unread bytes to index 0 and reads into the rest of the buffer. For example, end
     * 20000 and pos 19990 keep 10 bytes and ask for up to 19990 more. delimiterPos still holds old
     * indexes afterwards, so callers rescan.
     */
    private void fill() {
        int bytesLeft = this.end - this.pos;
        System.arraycopy(this.buffer, this.pos, this.buffer, 0, bytesLeft);
        this.scanLimit -= this.pos;
        this.pos = 0;
        try {
            int readCount = this.in.read(this.buffer, bytesLeft, this.bufferSize - bytesLeft);
            boolean more = readCount != -1;
            this.hasMore = more;
            if (!more) {
                readCount = 0;
            }
            this.end = bytesLeft + readCount;
            this.totalRead += readCount;
        } catch (IOException ie) {
            this.error = ie;
        }
    }

    /**
     * Replaces the buffer with one of exactly min bytes, keeping unread bytes at the front and
     * reading into the rest, so a requested length plus a whole delimiter fits.
     */
    private void growBuffer(int min) {
        int bytesLeft = this.end - this.pos;
        byte[] oldb = this.buffer;
        this.bufferSize = min;
        this.buffer = new byte[min];
        System.arraycopy(oldb, this.pos, this.buffer, 0, bytesLeft);
        this.pos = 0;
        try {
            int readCount = this.in.read(this.buffer, bytesLeft, min - bytesLeft);
            boolean more = readCount != -1;
            this.hasMore = more;
            if (!more) {
                readCount = 0;
            }
            this.end = bytesLeft + readCount;
            this.totalRead += readCount;
        } catch (IOException ie2) {
            this.error = ie2;
        }
    }

    // returns -2 when a delimiter has been passed
    @Override
    public int read() throws IOException {
        if (this.error != null) {
            throw this.error;
        }
        if (!this.hasMore) {
            if (this.pos < this.end) {
                return this.buffer[this.pos++] & 0xff;
            }
            return -1;
        } else if (this.pos == this.delimiterPos) {
            this.pos += this.delimiter.length;
            findNextDelimiter();
            this.delimiterFound = true;
            return -2;
        } else if (this.pos == this.scanLimit) {
            fill();
            findNextDelimiter();
            return read();
        } else {
            return this.buffer[this.pos++] & 0xff;
        }
    }

    // returns -2 when a delimiter has been passed
    @Override
    public int read(byte[] p_b, int p_off, int p_len) throws IOException {
        if (this.error != null) {
            throw this.error;
        } else if (!this.hasMore) {
            int count = p_len < this.end - this.pos ? p_len : this.end - this.pos;
            if (count == 0) {
                return -1;
            }
            System.arraycopy(this.buffer, this.pos, p_b, p_off, count);
            this.pos += count;
            return count;
        } else if (this.pos == this.delimiterPos) {
            this.pos += this.delimiter.length;
            findNextDelimiter();
            this.delimiterFound = true;
            return -2;
        } else if (this.pos + p_len >= this.delimiterPos && this.delimiterPos < this.end) {
            int bytesToPush = this.delimiterPos - this.pos;
            System.arraycopy(this.buffer, this.pos, p_b, p_off, bytesToPush);
            this.pos = this.delimiterPos;
            return bytesToPush;
        } else if (this.pos + p_len + this.delimiter.length > this.end) {
            growBuffer(p_len + this.delimiter.length);
            findNextDelimiter();
            return read(p_b, p_off, p_len);
        } else if (this.pos + p_len > this.scanLimit) {
            fill();
            findNextDelimiter();
            return read(p_b, p_off, p_len);
        } else {
            System.arraycopy(this.buffer, this.pos, p_b, p_off, p_len);
            this.pos += p_len;
            return p_len;
        }
    }

    /**
     * Collects bytes up to the next delimiter or end of input and decodes them with the code page;
     * an IOException is wrapped in a CipherException.
     */
    public String readAllText(CodePage p_codepage) throws CipherException {
        byte[] block = new byte[20000];
        Buffer collected = new Buffer();
        while (true) {
            try {
                int bytesRead = read(block);
                if (bytesRead >= 0) {
                    collected.append(block, 0, bytesRead);
                } else {
                    return p_codepage.decode(collected.toByteArray());
                }
            } catch (IOException ioe) {
                throw new CipherException(ioe);
            }
        }
    }

    public byte[] readAll() throws CipherException {
        byte[] block = new byte[20000];
        Buffer collected = new Buffer();
        while (true) {
            try {
                int bytesRead = read(block);
                if (bytesRead >= 0) {
                    collected.append(block, 0, bytesRead);
                } else {
                    return collected.toByteArray();
                }
            } catch (IOException ioe) {
                throw new CipherException(ioe);
            }
        }
    }

    /**
     * Bytes taken from the underlying stream minus those still unread in the buffer, so passed
     * delimiters count as consumed; totalRead 20000, end 20000 and pos 150 give 150.
     */
    long getPosition() {
        return this.totalRead - (this.end - this.pos);
    }

    long getBytesFetched() {
        return (long) this.totalRead;
    }

    /**
     * Discards data up to the next delimiter, returning true when one was passed and false when
     * input ended first.
     */
    boolean readUntilDelimiter() throws CipherException {
        byte[] block = new byte[20000];
        while (true) {
            try {
                int bytesRead = read(block);
                if (bytesRead < 0) {
                    return bytesRead == -2;
                }
            } catch (IOException ioe) {
                throw new CipherException(305, "Could not read file.");
            }
        }
    }

    @Override
    public void close() throws IOException {
        this.in.close();
    }
}
