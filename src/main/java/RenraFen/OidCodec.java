package RenraFen;

// OBJECT IDENTIFIER element codec: the dotted `oid` is read and written.
class OidCodec extends BaseCodec {
    public String oid = "";

    public OidCodec() {
        tag = 6;
    }

    @Override
    protected int parse(byte[] data, int offset) {
        int end = super.parse(data, offset);
        oid = new DerDecoder(encoded).readOid();
        return end;
    }

    @Override
    public void writeTo(ArgumentWriter out) throws CipherException {
        DerEncoder e = new DerEncoder();
        e.writeOid(oid);
        out.write(e.toByteArray());
    }
}
