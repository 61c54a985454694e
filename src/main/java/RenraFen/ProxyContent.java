package RenraFen;

// content of type 1.3.6.1.5.5.7.12.3 kept whole.
class ProxyContent extends BaseCodec {
    public ProxyContent() {
        tag = 0x30;
    }
}
