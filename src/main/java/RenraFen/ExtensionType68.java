package RenraFen;

// AMQP 1.0 sasl-outcome (descriptor 0x44): a described list
class ExtensionType68 extends Extension {
    ExtensionType68() {
        setDescriptor(descriptor(68L));
        setFormatCode(192);
    }
}
