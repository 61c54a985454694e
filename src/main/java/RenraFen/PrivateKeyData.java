package RenraFen;

// PKCS#8 PrivateKeyInfo: version, key algorithm, private key.
class PrivateKeyData {
    public int version;
    public AlgorithmIdentifierCodec keyAlgorithm = new AlgorithmIdentifierCodec();
    public byte[] privateKey;
    private byte[] encoded;

    public void decode(byte[] data) {
        ArgumentWriter reader = new ArgumentWriter(data);
        version = reader.get(0).getInt();
        keyAlgorithm.decode(reader.get(1).getEncoded());
        privateKey = reader.get(2).getBytes();
        encoded = reader.getEncoded();
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
