package RenraFen;

/**
 * This class manages a queue of bits written into a growable buffer of bytes,
 * which are read back as bytes.
 */
public class BitBuffer
{
	/** the buffer for byte/bit manipulation */
	protected byte[] buffer;
	/** the next read position (byte based) */
	int readPos;
	/** the next write position (byte based) */
	int writePos;
	/** the current write bit buffer */
	int bitBuffer;
	/** number of bit in the buffer */
	int bitCount;

	/** The limit of the buffer capacity */
	int capacityLimit;

	/** Constructor */
	public BitBuffer()
	{
		buffer = new byte[33068];
		// Keeps 20 bytes of headroom, so writeBits can store its two bytes once the limit check
		// passes without growing.
		capacityLimit = buffer.length - 20;
	}

	/** Reset bit buffer */
	public void reset()
	{
		/* Reset pos */
		readPos = 0;
		writePos = 0;

		/* Reset bit buffer states */
		bitBuffer = 0;
		bitCount = 0;
	}

	/** Grow buffer */
	public void grow()
	{
		byte[] newBuf = new byte[2 * buffer.length];
		System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
		buffer = newBuf;

		/* Update limit to max buffer size */
		capacityLimit = buffer.length - 20;
	}

	/** Flush bit cache */
	public void flushBits()
	{
		if (writePos == buffer.length)
		{
			// grow buffer to make room for the remaining bytes
			grow();
		}

		// Writes up to two cached bytes, low byte first, and clears the cache.
		if (bitCount > 0)
		{
			// write remaining bits into buffer
			buffer[writePos++] = (byte) (bitBuffer);
		}

		if (bitCount > 8)
		{
			// write second byte
			buffer[writePos++] = (byte) (bitBuffer >> 8);
		}

		bitBuffer = 0;
		bitCount = 0;
	}

	/** Write bits */
	public void writeBits(int number, int bitcount)
	{
		// Bits are packed least significant first; number must fit in bitcount bits, or its extra
		// high bits are ORed into the next values.
		bitBuffer |= number << bitCount;
		bitCount += bitcount;

		// Two bytes, low byte first, are stored once 16 bits are cached; the rest stay in
		// bitBuffer.
		if (bitCount >= 16)
		{
			if (writePos > capacityLimit)
			{
				// grow buffer by doubling its size
				grow();
			}
			buffer[writePos++] = (byte) bitBuffer;
			buffer[writePos++] = (byte) (bitBuffer >> 8);
			bitBuffer >>>= 16;
			bitCount -= 16;
		}
	}

	/** Check if empty */
	public boolean isEmpty()
	{
		return writePos == 0;
	}

	/** Read chunk */
	public int read(byte[] dist, int offset, int count)
	{
		// Moves one whole cached byte into the buffer first; fewer than 8 leftover bits are not
		// returned until flushBits.
		if (bitCount >= 8)
		{
			// write first byte to buffer
			buffer[writePos++] = (byte) bitBuffer;
			bitBuffer >>>= 8;
			bitCount -= 8;
		}

		count = Math.min(count, writePos - readPos);
		System.arraycopy(buffer, readPos, dist, offset, count);
		readPos += count;

		// Once everything written has been read, both positions return to 0, so isEmpty becomes
		// true again.
		if (readPos == writePos)
		{
			// reset buffer
			writePos = 0;
			readPos = 0;
		}
		return count;
	}
}
