package RenraFen;

/**
 * Holds an algorithm OID and its optional parameters. A null parameterBytes means no parameters;
 * an empty array means an explicit NULL. Any other array holds the raw parameter element.
 */
class AlgorithmIdentifier {

	public String algorithm = "";
	public byte[] parameterBytes = null;
	public Object parameters = null;

	public void decode(DerDecoder decoder) {
		decode(decoder, 0x30);
	}

	public void decode(DerDecoder decoder, int expectedTag) {
		decoder.enterSequence(expectedTag);

		algorithm = decoder.readOid();

		if (decoder.hasMore()) {
			boolean null_tag = (decoder.peekTag() == 5);

			if (null_tag) {
				decoder.readNull();
				// The empty array marks an explicit NULL, so encode writes NULL back instead of
				// dropping the field.
				parameterBytes = ByteConstants.EMPTY_BYTES;
			} else {
				// The raw element is always kept, so every OID re-encodes byte-for-byte. A typed
				// parameters object is built only for the OIDs listed below.
				parameterBytes = decoder.readElement();

				if (algorithm.equals("1.2.840.113549.1.1.10")) {
					RsaPssParameters rsa = new RsaPssParameters();
					rsa.decode(new DerDecoder(parameterBytes));
					parameters = rsa;
				} else if (algorithm.equals("1.2.840.113549.1.5.13")) {
					CompositeStructCodec pbe = new CompositeStructCodec();
					pbe.read(new DerDecoder(parameterBytes));
					parameters = pbe;
				} else if (algorithm.equals("1.2.840.113549.1.12.1.1") || algorithm.equals("1.2.840.113549.1.12.1.2")
						|| algorithm.equals("1.2.840.113549.1.12.1.3") || algorithm.equals("1.2.840.113549.1.12.1.4")
						|| algorithm.equals("1.2.840.113549.1.12.1.5") || algorithm.equals("1.2.840.113549.1.12.1.6")) {
					Pkcs12PbeParameters pfx = new Pkcs12PbeParameters();
					pfx.decode(new DerDecoder(parameterBytes));
					parameters = pfx;

				} else if (algorithm.equals("1.2.840.10046.2.1")) {
					DhParameters dsa = new DhParameters();
					dsa.decode(new DerDecoder(parameterBytes));
					parameters = dsa;
				}
			}
		} else {
			// Nothing follows the OID, so encode omits the parameters entirely.
			parameterBytes = null;
		}

		decoder.exitSequence();
	}

	public void encode(DerEncoder encoder) {
		encode(encoder, 0x30);
	}

	public void encode(DerEncoder encoder, int tag) {
		encoder.startSequence(tag);

		encoder.writeOid(algorithm);

		// Set the encoded parameterBytes only if we actually have an accompanying
		// object, otherwise we want to preserve what we currently have to ensure
		// a byte-for-byte copy when we encode.
		if (parameters != null) {
			DerEncoder subBuffer = new DerEncoder();

			// Only these three OIDs are re-encoded from the object. A Pkcs12PbeParameters value
			// keeps its decoded parameterBytes.
			if (algorithm.equals("1.2.840.113549.1.1.10")) {
				// Encode public key parameters
				if (parameters instanceof RsaPssParameters) {
					((RsaPssParameters) parameters).encode(subBuffer);
				}

				// If parameters has an unexpected type, subBuffer stays empty, and a NULL is
				// written.
				parameterBytes = subBuffer.toByteArray();
			} else if (algorithm.equals("1.2.840.10046.2.1"))
			{
				if (parameters instanceof DhParameters) {
					((DhParameters) parameters).encode(subBuffer);
				}

				parameterBytes = subBuffer.toByteArray();
			} else if (algorithm.equals("1.2.840.113549.1.5.13")) {
				if (parameters instanceof CompositeStructCodec) {
					((CompositeStructCodec) parameters).write(subBuffer);
				}

				parameterBytes = subBuffer.toByteArray();
			}
		}

		// Only write parameterBytes if we have something. This will have the effect of omitting
		// NULL parameters altogether. If we want to include explicit NULL parameters, then our
		// caller should put an empty parameterBytes array like so: parameterBytes = new
		// byte[]{};
		if (parameterBytes != null) {
			if (parameterBytes.length == 0)
				encoder.writeNull();
			else
				encoder.writeRaw(parameterBytes);
		}

		encoder.endSequence();
	}

}
