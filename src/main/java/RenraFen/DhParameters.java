package RenraFen;

import java.math.BigInteger;

// X9.42 DomainParameters of dhpublicnumber: p, g, q and optional j.
class DhParameters {
    public BigInteger p;
    public BigInteger g;
    public BigInteger q;
    public BigInteger j = null;

    public void decode(DerDecoder decoder) {
        decoder.beginSequence();
        p = decoder.readBigInteger();
        g = decoder.readBigInteger();
        q = decoder.readBigInteger();
        if (decoder.hasMore() && decoder.peekTag() == 2) {
            j = decoder.readBigInteger();
        }
        decoder.endSequence();
    }

    public void encode(DerEncoder encoder) {
        encoder.writeSequenceStart();
        encoder.writeInt(p);
        encoder.writeInt(g);
        encoder.writeInt(q);
        if (j != null) {
            encoder.writeInt(j);
        }
        encoder.writeSequenceEnd();
    }
}
