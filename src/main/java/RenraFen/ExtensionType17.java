package RenraFen;

// AMQP 1.0 begin (descriptor 0x11): a described list
class ExtensionType17 extends Extension {
    ExtensionType17() {
        setDescriptor(descriptor(17L));
        setFormatCode(192);
    }
}
