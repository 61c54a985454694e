package RenraFen;

// AMQP 1.0 transfer (descriptor 0x14): a described list
class ExtensionType20 extends Extension {
    ExtensionType20() {
        setDescriptor(descriptor(20L));
        setFormatCode(192);
    }
}
