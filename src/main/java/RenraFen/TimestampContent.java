package RenraFen;

// RFC 3161 TSTInfo content kept whole.
class TimestampContent extends BaseCodec {
    public TimestampContent() {
        tag = 0x30;
    }
}
