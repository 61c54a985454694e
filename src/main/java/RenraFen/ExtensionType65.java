package RenraFen;

// AMQP 1.0 sasl-init (descriptor 0x41): a described list
class ExtensionType65 extends Extension {
    ExtensionType65() {
        setDescriptor(descriptor(65L));
        setFormatCode(192);
    }
}
