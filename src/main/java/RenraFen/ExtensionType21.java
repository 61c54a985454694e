package RenraFen;

// AMQP 1.0 disposition (descriptor 0x15): a described list
class ExtensionType21 extends Extension {
    ExtensionType21() {
        setDescriptor(descriptor(21L));
        setFormatCode(192);
    }
}
