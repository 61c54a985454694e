package RenraFen;

// AMQP 1.0 end (descriptor 0x17): a described list
class ExtensionType23 extends Extension {
    ExtensionType23() {
        setDescriptor(descriptor(23L));
        setFormatCode(192);
    }
}
