package RenraFen;

// AMQP 1.0 flow (descriptor 0x13): a described list
class ExtensionType19 extends Extension {
    ExtensionType19() {
        setDescriptor(descriptor(19L));
        setFormatCode(192);
    }
}
