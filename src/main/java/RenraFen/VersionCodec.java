package RenraFen;

import java.math.BigInteger;

// INTEGER element codec (version numbers).
class VersionCodec extends BaseCodec {
    public VersionCodec() {
        tag = 2;
    }

    public int getInt() {
        return new BigInteger(content).intValue();
    }

    public void setInt(int value) {
        content = BigInteger.valueOf(value).toByteArray();
        encoded = null;
    }
}
