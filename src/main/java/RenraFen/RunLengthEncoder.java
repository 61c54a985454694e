/*
 * Turns the inherited codeLengths array into run-length tokens kept in parallel arrays: symbol,
 * extra-bit value and extra-bit count. buildTokens must run first; tallyFrequencies and
 * writeEncoded then read the first outputCount tokens.
 */
package RenraFen;

class RunLengthEncoder extends HuffmanTree {
	byte[] symbols;
	int[] extraValues;
	int[] extraBitCounts;
	int outputCount = 0;

	public RunLengthEncoder(int first, int second) {
		super(first, second);
		this.outputCount = 0;
	}

	/**
	 * Counts entries equal to value from start onward, stopping at a different value, at limit, or
	 * at the end of the array.
	 */
	private int countRun(int value, int start, int limit) {
		int count;
		for (count = 0; start < this.codeLengths.length && count < limit
				&& this.codeLengths[start++] == value; ++count) {
		}

		return count;
	}

	// DEFLATE code-length alphabet: 16 repeats the previous length, 17 and 18 repeat zeros
	public void buildTokens() {
		this.symbols = new byte[this.codeLengths.length];
		this.extraValues = new int[this.codeLengths.length];
		this.extraBitCounts = new int[this.codeLengths.length];

		int runLength;
		int step;
		for (int pos = 0; pos < this.codeLengths.length; pos += step) {
			if (this.codeLengths[pos] == 0) {
				// A zero run covers at most 138 entries, the current one plus 137.
				step = 1 + this.countRun(0, pos + 1, 137);
				// Trailing zeros are left out completely; only an otherwise empty output gets a
				// single 0 so that at least one token exists.
				if (pos + step == this.codeLengths.length) {
					if (this.outputCount == 0) {
						this.symbols[this.outputCount++] = 0;
					}

					return;
				}

				// For example, 20 zeros become symbol 18 with extra value 9 written in 7 bits.
				if (step >= 11) {
					this.extraBitCounts[this.outputCount] = 7;
					this.extraValues[this.outputCount] = step - 11;
					this.symbols[this.outputCount++] = 18;
				} else if (step >= 3) {
					this.extraBitCounts[this.outputCount] = 3;
					this.extraValues[this.outputCount] = step - 3;
					this.symbols[this.outputCount++] = 17;
				} else {
					// A run of one or two zeros is written as one literal 0 per iteration.
					step = 1;
					this.symbols[this.outputCount++] = 0;
				}
			} else {
				// runLength counts the current length plus up to 6 repeats of it. For runLength 5,
				// a literal is written, then 16 with extra 1 (four repeats), and pos moves ahead
				// 5.
				runLength = 1 + this.countRun(this.codeLengths[pos], pos + 1, 6);
				step = 1;
				this.symbols[this.outputCount++] = this.codeLengths[pos];
				if (runLength >= 4) {
					this.extraValues[this.outputCount] = (byte)(runLength - 4);
					this.extraBitCounts[this.outputCount] = 2;
					this.symbols[this.outputCount++] = 16;
					step += runLength - 1;
				}
			}
		}

	}

	public void writeEncoded(BitBuffer out, HuffmanTree tree) {
		tree.setOutput(out);

		for (int i = 0; i < this.outputCount; ++i) {
			tree.writeSymbol(this.symbols[i]);
			// Only the repeat symbols 16 to 18 carry extra bits.
			if (this.symbols[i] > 15) {
				out.writeBits(this.extraValues[i], this.extraBitCounts[i]);
			}
		}

	}

	public void tallyFrequencies(HuffmanTree tree) {
		for (int i = 0; i < this.outputCount; ++i) {
			++tree.frequencies[this.symbols[i]];
		}

	}
}
