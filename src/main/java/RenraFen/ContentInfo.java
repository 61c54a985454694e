package RenraFen;

// contentType OID at the start of a CMS ContentInfo body; offset/length place it in that body.
class ContentInfo {
    public boolean done = false;
    public String oid = "";
    public int offset = 0;
    public int length = 0;
    private OidCodec codec = new OidCodec();

    public int parse(byte[] data, int position) {
        int end = codec.read(data, position);
        done = codec.complete;
        if (done) {
            oid = codec.oid;
            length = end - position;
        }
        return end;
    }

    public void writeTo(ArgumentWriter out) throws CipherException {
        codec.oid = oid;
        codec.writeTo(out);
    }
}
