package RenraFen;

// RSASSA-PSS-params (RFC 4055): hash, MGF1 hash, salt length, trailer field, with their defaults.
class RsaPssParameters {
    public String hashAlgorithm = "1.3.14.3.2.26";
    public String maskHashAlgorithm = "1.3.14.3.2.26";
    public int saltLength = 20;
    public int trailerField = 1;

    public void decode(DerDecoder decoder) {
        decoder.beginSequence();
        if (decoder.hasMore() && decoder.peekTag() == 0xA0) {
            decoder.enter(0xA0);
            AlgorithmIdentifier hash = new AlgorithmIdentifier();
            hash.decode(decoder);
            hashAlgorithm = hash.algorithm;
            decoder.exit();
        }
        if (decoder.hasMore() && decoder.peekTag() == 0xA1) {
            decoder.enter(0xA1);
            AlgorithmIdentifier mgf = new AlgorithmIdentifier();
            mgf.decode(decoder);
            if (mgf.parameterBytes != null && mgf.parameterBytes.length > 0) {
                AlgorithmIdentifier mgfHash = new AlgorithmIdentifier();
                mgfHash.decode(new DerDecoder(mgf.parameterBytes));
                maskHashAlgorithm = mgfHash.algorithm;
            }
            decoder.exit();
        }
        if (decoder.hasMore() && decoder.peekTag() == 0xA2) {
            decoder.enter(0xA2);
            saltLength = decoder.readInt();
            decoder.exit();
        }
        if (decoder.hasMore() && decoder.peekTag() == 0xA3) {
            decoder.enter(0xA3);
            trailerField = decoder.readInt();
            decoder.exit();
        }
        decoder.endSequence();
    }

    public void encode(DerEncoder encoder) {
        encoder.writeSequenceStart();
        if (!"1.3.14.3.2.26".equals(hashAlgorithm)) {
            encoder.startSequence(0xA0);
            hashId(hashAlgorithm).encode(encoder);
            encoder.endSequence();
        }
        if (!"1.3.14.3.2.26".equals(maskHashAlgorithm)) {
            DerEncoder mgfParams = new DerEncoder();
            hashId(maskHashAlgorithm).encode(mgfParams);
            AlgorithmIdentifier mgf = new AlgorithmIdentifier();
            mgf.algorithm = "1.2.840.113549.1.1.8";
            mgf.parameterBytes = mgfParams.toByteArray();
            encoder.startSequence(0xA1);
            mgf.encode(encoder);
            encoder.endSequence();
        }
        if (saltLength != 20) {
            encoder.startSequence(0xA2);
            encoder.writeInt(saltLength);
            encoder.endSequence();
        }
        if (trailerField != 1) {
            encoder.startSequence(0xA3);
            encoder.writeInt(trailerField);
            encoder.endSequence();
        }
        encoder.writeSequenceEnd();
    }

    private static AlgorithmIdentifier hashId(String oid) {
        AlgorithmIdentifier id = new AlgorithmIdentifier();
        id.algorithm = oid;
        id.parameterBytes = ByteConstants.EMPTY_BYTES;
        return id;
    }
}
