package RenraFen;

class DefaultSequenceCodec extends SequenceCodecB {}
