package RenraFen;

import java.io.IOException;

/**
 * Binary-tree match finder over a sliding window. prevChain holds two child links for each of the
 * dictSize cyclic positions.
 */
public class HashChainCompressor extends SlidingWindowBuffer
{
	int position, dictSize = 0;
	int maxMatch;
	int[] prevChain;
	int[] hashHead;
	int niceLength = 255;
	int hashMask, hashSize = 0;
	boolean fastMode = true;
	int lazyOffset = 0;
	int minChunk = 4;
	int hashOffset = 1024 * 65;

	public void setLevel(int level)
	{
		// Levels above 2 hash 4 bytes and keep a 2-byte table and a 3-byte table in the first 1024
		// + 65536 slots of hashHead. Lower levels use an exact 2-byte hash with no offset.
		fastMode = (level > 2);
		if (fastMode)
		{
			lazyOffset = 0;
			minChunk = 4;
			hashOffset = 1024 * 65;
		}
		else
		{
			lazyOffset = 2;
			minChunk = 3;
			hashOffset = 0;
		}
	}

	@Override
	public void reset() throws IOException
	{
		super.reset();
		// Zero marks an empty head, because any match at or below the window offset is rejected.
		for (int i = 0; i < hashSize; i++) hashHead[i] = 0;

		position = 0;
		skipBytes(-1);
	}

	@Override
	public void advance() throws IOException
	{
		// position cycles through 0..dictSize-1 in step with cursor and indexes prevChain.
		if (++position >= dictSize) position = 0;
		super.advance();

		// Before cursor reaches 2^30 - 1, stored positions are shifted down so int positions never
		// overflow.
		if (cursor == 1024 * 1024 * 1024 - 1) normalize();
	}

	public boolean configure(int historySize, int preload, int maxLength, int back)
	{
		// Histories above 2^30 - 257 are refused and leave the finder unchanged.
		if (historySize > 1024 * 1024 * 1024 - 257) return false;

		// Depth limit of the tree walk, e.g. maxLength 273 gives 16 + 136 = 152 steps.
		niceLength = 16 + (maxLength >> 1);
		super.allocate(historySize + preload, maxLength + back, (historySize + preload + maxLength + back) / 2 + 256);
		maxMatch = maxLength;

		// One more slot than the history. prevChain is reallocated only when this size changes.
		int dSize = historySize + 1;
		if (dictSize != dSize)
		{
			dictSize = dSize;
			prevChain = new int[dSize * 2];
		}

		int hsize = 1024 * 64;
		if (fastMode)
		{
			// Smear the bits of historySize - 1, halve, force at least 16 bits, and halve again
			// above 16M. E.g. 1 MiB gives mask 0x7FFFF, so hsize = 524288 + 66560.
			int h = historySize - 1;
			h |= (h >> 1);
			h |= (h >> 2);
			h |= (h >> 4);
			h |= (h >> 8);
			h >>= 1;
			h |= (1024 * 64 - 1);
			if (h > (1024 * 1024 * 16)) h >>= 1;
			hashMask = h;
			h++;
			hsize = h + hashOffset;
		}
		if (hsize != hashSize)
		{
			hashSize = hsize;
			hashHead = new int[hsize];
		}
		return true;
	}

	public int findMatches(int[] matches) throws IOException
	{
		int current, offset, depth, match, cyclicPos, nextPos, mlen, limit, maxLen = 1;
		int matchCount = 0;
		int hash2Value = 0, hash3Value = 0, hashValue;

		// Near the end of the data the limit shrinks. Below minChunk the position is advanced
		// without being inserted, and no matches are reported.
		if (cursor + maxMatch > validCount)
		{
			limit = validCount - cursor;
			if (limit < minChunk)
			{
				advance();
				return 0;
			}
		}
		else limit = maxMatch;

		offset = (cursor > dictSize) ? (cursor - dictSize) : 0;
		current = bufferStart + cursor;

		// fast mode keeps a 2-byte and a 3-byte hash table in front of the main hash table
		if (fastMode)
		{
			int temp = crcTable[buffer[current] & 0xFF] ^ (buffer[current + 1] & 0xFF);
			hash2Value = temp & (1024 - 1);
			temp ^= ((buffer[current + 2] & 0xFF) << 8);
			hash3Value = temp & (1024 * 64 - 1);
			hashValue = (temp ^ (crcTable[buffer[current + 3] & 0xFF] << 5)) & hashMask;
		}
		else hashValue = ((buffer[current] & 0xFF) ^ ((buffer[current + 1] & 0xFF) << 8));

		match = hashHead[hashOffset + hashValue];

		if (fastMode)
		{
			int match2 = hashHead[hash2Value];
			int match3 = hashHead[1024 + hash3Value];
			hashHead[hash2Value] = cursor;
			hashHead[1024 + hash3Value] = cursor;

			// matches is filled with pairs of (length, distance - 1) in increasing length order.
			if (match2 > offset && buffer[bufferStart + match2] == buffer[current])
			{
				maxLen = 2;
				matches[matchCount++] = 2;
				matches[matchCount++] = cursor - match2 - 1;
			}
			if (match3 > offset && buffer[bufferStart + match3] == buffer[current])
			{
				// The 3-byte hit replaces the 2-byte pair when both point at the same position.
				if (match3 == match2) matchCount -= 2;
				maxLen = 3;
				matches[matchCount++] = 3;
				matches[matchCount++] = cursor - match3 - 1;
				match2 = match3;
			}
			// The shorter candidate is dropped when it is the tree head, because the tree walk
			// reports that position with its full length.
			if (matchCount != 0 && match2 == match)
			{
				matchCount -= 2;
				maxLen = 1;
			}
		}

		hashHead[hashOffset + hashValue] = cursor;

		cyclicPos = (position << 1) + 1;
		nextPos = position << 1;
		int len0 = lazyOffset;
		int len1 = lazyOffset;

		// The exact 2-byte hash makes two bytes equal already. If the third differs, report a
		// length-2 match here, since tree comparisons start at offset 2.
		if (lazyOffset != 0 && match > offset && buffer[bufferStart + match + lazyOffset] != buffer[current + lazyOffset])
		{
			maxLen = lazyOffset;
			matches[matchCount++] = maxLen;
			matches[matchCount++] = cursor - match - 1;
		}

		depth = niceLength;

		// walk the binary tree of earlier positions with the same hash
		for (;;)
		{
			int delta;

			// The walk stops past the window or after niceLength nodes, and both open child links
			// of the new node are closed.
			if (match <= offset || (depth--) == 0)
			{
				prevChain[nextPos] = prevChain[cyclicPos] = 0;
				break;
			}
			delta = cursor - match;
			// Slot pair of the match within cyclic prevChain, wrapping by dictSize.
			int cyclicStart = ((delta <= position) ? (position - delta) : (position - delta + dictSize)) << 1;

			int matchStart = bufferStart + match;

			// Both bounds are known to match, so comparison starts after their common prefix.
			mlen = Math.min(len0, len1);
			if (buffer[matchStart + mlen] == buffer[current + mlen])
			{
				for (; ++mlen != limit;)
					if (buffer[matchStart + mlen] != buffer[current + mlen]) break;
				if (maxLen < mlen)
				{
					maxLen = mlen;

					matches[matchCount++] = mlen;
					matches[matchCount++] = delta - 1;
					// On a full-length match the new node takes over the old node's children,
					// which unlinks the old node.
					if (mlen == limit)
					{
						prevChain[nextPos] = prevChain[cyclicStart];
						prevChain[cyclicPos] = prevChain[cyclicStart + 1];
						break;
					}
				}
			}
			// Smaller suffix: it hangs on the current "less" link and the walk descends into its
			// right child.
			if ((buffer[matchStart + mlen] & 0xFF) < (buffer[current + mlen] & 0xFF))
			{
				prevChain[nextPos] = match;
				nextPos = cyclicStart + 1;
				match = prevChain[nextPos];
				len1 = mlen;
			}
			else
			{
				prevChain[cyclicPos] = match;
				cyclicPos = cyclicStart;
				match = prevChain[cyclicPos];
				len0 = mlen;
			}
		}

		advance();
		return matchCount;
	}

	/**
	 * Inserts skipCount positions into the tree without reporting matches. skipCount must be at
	 * least 1, because 0 wraps the do-while counter.
	 */
	public void skipMatches(int skipCount) throws IOException
	{
		int current, cyclicPos, nextPos, match, limit, hashValue;
		int offset, depth, delta, mlen;

		do
		{
			if (cursor + maxMatch > validCount)
			{
				limit = validCount - cursor;
				if (limit < minChunk)
				{
					advance();
					continue;
				}
			}
			else limit = maxMatch;

			offset = (cursor > dictSize) ? (cursor - dictSize) : 0;
			current = bufferStart + cursor;

			if (fastMode)
			{
				int temp = crcTable[buffer[current] & 0xFF] ^ (buffer[current + 1] & 0xFF);
				hashHead[temp & (1024 - 1)] = cursor;

				temp ^= ((buffer[current + 2] & 0xFF) << 8);
				hashHead[1024 + (temp & (1024 * 64 - 1))] = cursor;

				hashValue = (temp ^ (crcTable[buffer[current + 3] & 0xFF] << 5)) & hashMask;
			}
			else hashValue = ((buffer[current] & 0xFF) ^ ((buffer[current + 1] & 0xFF) << 8));

			match = hashHead[hashOffset + hashValue];
			hashHead[hashOffset + hashValue] = cursor;

			cyclicPos = (position << 1) + 1;
			nextPos = position << 1;
			int len0 = lazyOffset;
			int len1 = lazyOffset;

			depth = niceLength;

			for (;;)
			{
				if (match <= offset || (depth--) == 0)
				{
					prevChain[nextPos] = prevChain[cyclicPos] = 0;
					break;
				}
				delta = cursor - match;
				int cyclicStart = ((delta <= position) ? (position - delta) : (position - delta + dictSize)) << 1;

				int matchStart = bufferStart + match;

				mlen = Math.min(len0, len1);
				if (buffer[matchStart + mlen] == buffer[current + mlen])
				{
					for (; ++mlen != limit;)
						if (buffer[matchStart + mlen] != buffer[current + mlen]) break;
					if (mlen == limit)
					{
						prevChain[nextPos] = prevChain[cyclicStart];
						prevChain[cyclicPos] = prevChain[cyclicStart + 1];
						break;
					}
				}
				if ((buffer[matchStart + mlen] & 0xFF) < (buffer[current + mlen] & 0xFF))
				{
					prevChain[nextPos] = match;
					nextPos = cyclicStart + 1;
					match = prevChain[nextPos];
					len1 = mlen;
				}
				else
				{
					prevChain[cyclicPos] = match;
					cyclicPos = cyclicStart;
					match = prevChain[cyclicPos];
					len0 = mlen;
				}
			}
			advance();
		}
		while (--skipCount != 0);
	}

	void adjustOffsets(int[] refs, int limit, int subValue)
	{
		for (int i = 0; i < limit; i++)
		{
			int value = refs[i];
			// Positions at or below the shift amount fall out of the window and become 0 (empty).
			refs[i] = (value <= subValue) ? 0 : (value - subValue);
		}
	}

	void normalize()
	{
		// Keeps exactly the last dictSize positions addressable after the shift.
		int off = cursor - dictSize;
		adjustOffsets(prevChain, dictSize * 2, off);
		adjustOffsets(hashHead, hashSize, off);

		skipBytes(off);
	}

	private final static int crcTable[] = new int[256];

	static
	{
		for (int i = 0; i < 256; i++)
		{
			int v = i;
			for (int t = 0; t < 8; t++)
			{
				// Standard reflected CRC-32 table (0xEDB88320), used here only to mix hash bytes.
				v = (v & 1) != 0 ? ((v >>> 1) ^ 0xEDB88320) : (v >>> 1);
			}
			crcTable[i] = v;
		}
	}
}
