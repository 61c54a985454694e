/*
 * Handles an encoded SET OF attribute values whose elements are AttributeCodec objects. On decode
 * it can keep a copy of the raw tag-and-length header. On encode it writes each element and wraps
 * them in this node's tag.
 */
package RenraFen;

class SetOfAttributeValuesNode extends Asn1SetNode {
	byte[] encodedBytes = null;

	public SetOfAttributeValuesNode() {
		this.tag = 49;
	}

	@Override
	public int decode(byte[] data, int offset) throws CipherException {
		int result = super.decode(data, offset);
		// The header is stored only once, and only when keepEncoding is set.
		if (this.keepEncoding && this.encodedBytes == null) {
			int lengthByte = data[offset + 1] & 255;
			// keep the tag and length header; a long-form length adds its length octets
			if ((lengthByte & 128) > 0) {
				// Clearing bit 7 leaves the number of length octets, so 0x82 keeps 2 + 2 = 4
				// header bytes.
				this.encodedBytes = new byte[2 + (lengthByte & -129)];

				for (int i = 0; i < this.encodedBytes.length; ++i) {
					this.encodedBytes[i] = data[offset + i];
				}
			} else {
				this.encodedBytes = new byte[] { data[offset], data[offset + 1] };
			}
		}

		return result;
	}

	@Override
	public void encode(ArgumentWriter out) throws CipherException {
		ArgumentWriter content = new ArgumentWriter();

		for (int i = 0; i < this.elements.size(); ++i) {
			if (!(this.elements.get(i) instanceof AttributeCodec)) {
				// Every element must be an AttributeCodec; any other type stops encoding with
				// error 222.
				throw new CipherException(222, "Type validation error in SetOfAttributeValues.");
			}

			((AttributeCodec)this.elements.get(i)).writeTo(content);
		}

		content.wrapWithTag(this.tag);
		out.write(content.toByteArray());
	}

	@Override
	protected int readHeader(byte[] data, int offset) {
		// The content length is read first, using lengthMode, and then the base header handling
		// runs.
		this.contentLength = ByteUtils.readLength(data, offset, this.lengthMode);
		return super.readHeader(data, offset);
	}

	@Override
	protected BaseCodec createElement() {
		return new AttributeCodec();
	}
}
