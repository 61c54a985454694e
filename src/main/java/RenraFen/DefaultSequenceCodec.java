package RenraFen;

class DefaultSequenceCodec extends ChainedCodec {}
