package RenraFen;

// INTEGER element codec (certificate serial number).
class SerialNumberCodec extends BaseCodec {
    public SerialNumberCodec() {
        tag = 2;
    }
}
