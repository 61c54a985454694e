package RenraFen;

// SEQUENCE element codec kept whole (e.g. CMS EncryptedContentInfo).
class MessageBody extends BaseCodec {
    public MessageBody() {
        tag = 0x30;
    }
}
