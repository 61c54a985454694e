package RenraFen;

/**
 * This stream encoder takes all its input and encodes it, sending the result to the
 * configured data listener.
 */
class StreamEncoder extends StreamCodec implements DataReceiver {
    private int bits = 16;
    private ChunkEncoder encoder = null;
    private DataListener listener = null;

    public StreamEncoder(int bits) {
        this.bits = bits;
        super.state = 0;
        super.stream = new BitBuffer();
        reset();
    }

    @Override
    public int process(byte[] data, int pos, int len) throws CipherException {
        try {
            // state 0 starts encoding, 3 continues it, 1 flushes the encoder and ends in 2
            switch (super.state) {
                case 0:
                    super.state = 3;
                    this.encoder = new ChunkEncoder(null, this.bits, this, len > 0 ? len : 4096);
                    break;
                case 1:
                    if (this.encoder == null) {
                        this.encoder = new ChunkEncoder(null, this.bits, this, len);
                    }
                    this.encoder.finish();
                    super.state = 2;
                    return 0;
                case 3:
                    break;
                default:
                    // nothing to do
                    return 0;
            }

            if (!isInputDone()) {
                while (true) {
                    int nextByte = readByte();
                    if (nextByte == -1)
                        return 0;
                    this.encoder.write(nextByte);
                }
            }
        } catch (Exception ex) {
            throw new CipherException(104,
                    "Error encoding data.");
        }

        return 0;
    }

    /**
     * Sets the data listener that gets all the encoded data as it is encoded during a call to process.
     *
     * @param listener The new listener.
     */
    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void receive(byte[] data, int pos, int len) {
        // received data from encoder
        if (this.listener != null) {
            try {
                this.listener.onData(data, pos, len);
            } catch (Exception ex) {
                // ignore
            }
        }

        byteCount += len;
    }

}
