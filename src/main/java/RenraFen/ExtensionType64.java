package RenraFen;

// AMQP 1.0 sasl-mechanisms (descriptor 0x40): a described list
class ExtensionType64 extends Extension {
    ExtensionType64() {
        setDescriptor(descriptor(64L));
        setFormatCode(192);
    }
}
