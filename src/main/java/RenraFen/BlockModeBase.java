package RenraFen;

// Chaining-mode engine over a block core that transforms `buffer` in place: ECB, CBC, CFB, OFB, CTR, optional PKCS#5 padding.
abstract class BlockModeBase {
    // cipher modes of the constructor
    static final int ECB = 0;
    static final int CBC = 1;
    static final int CFB = 2;
    static final int OFB = 3;
    static final int CTR = 4;

    protected byte[] buffer;
    protected boolean usesExpandedKey = false;
    protected boolean ready = false;
    // set by cores whose key schedule only runs forward: they cannot decrypt in ECB or CBC
    protected boolean encrypting = false;
    // operation: 1 ECB encrypt, 2 CBC encrypt, 3 ECB decrypt, 4 CBC decrypt, 5 CFB, 6 OFB, 7 CTR
    protected int mode;
    private byte[] iv;
    private int blockSize;
    private int segmentSize;
    private int padding;
    private boolean decrypt;

    BlockModeBase(byte[] iv, int blockSize, int segmentSize, int cipherMode, int padding, int direction) {
        if (cipherMode < ECB || cipherMode > CTR) {
            throw new CipherException(104, "Unknown cipher mode: " + cipherMode);
        }
        if (cipherMode != ECB && (iv == null || iv.length != blockSize)) {
            throw new CipherException(105, "IV must be " + blockSize + " bytes long.");
        }
        if (segmentSize < 1 || segmentSize > blockSize) {
            throw new CipherException(104, "Invalid feedback size: " + segmentSize);
        }
        this.iv = iv == null ? null : iv.clone();
        this.blockSize = blockSize;
        this.segmentSize = segmentSize;
        this.padding = padding;
        this.decrypt = direction != 0;
        this.buffer = new byte[blockSize];
        if (cipherMode == ECB) {
            mode = decrypt ? 3 : 1;
        } else if (cipherMode == CBC) {
            mode = decrypt ? 4 : 2;
        } else {
            mode = cipherMode + 3;
        }
    }

    protected abstract void processBlock() throws Exception;

    // Encrypts or decrypts a whole message in the direction given at construction.
    public byte[] process(byte[] data) throws CipherException {
        if (!ready && !usesExpandedKey) {
            throw new CipherException(106, "Cipher key is not set.");
        }
        try {
            if (mode >= 5) {
                return stream(data);
            }
            if (mode >= 3 && encrypting) {
                throw new CipherException(107, "This cipher decrypts only in CFB, OFB or CTR mode.");
            }
            byte[] input = data;
            if (!decrypt && padding == 1) {
                int pad = blockSize - data.length % blockSize;
                input = new byte[data.length + pad];
                System.arraycopy(data, 0, input, 0, data.length);
                for (int i = data.length; i < input.length; i++) {
                    input[i] = (byte)pad;
                }
            }
            if (input.length % blockSize != 0) {
                throw new CipherException(108, "Data length must be a multiple of " + blockSize + " bytes.");
            }
            byte[] out = new byte[input.length];
            byte[] chain = iv == null ? null : iv.clone();
            for (int off = 0; off < input.length; off += blockSize) {
                System.arraycopy(input, off, buffer, 0, blockSize);
                if (mode == 2) {
                    xor(buffer, chain, blockSize);
                }
                processBlock();
                if (mode == 4) {
                    xor(buffer, chain, blockSize);
                    System.arraycopy(input, off, chain, 0, blockSize);
                } else if (mode == 2) {
                    System.arraycopy(buffer, 0, chain, 0, blockSize);
                }
                System.arraycopy(buffer, 0, out, off, blockSize);
            }
            if (decrypt && padding == 1) {
                int pad = out.length == 0 ? 0 : out[out.length - 1] & 0xFF;
                if (pad < 1 || pad > blockSize) {
                    throw new CipherException(109, "Invalid padding.");
                }
                for (int i = out.length - pad; i < out.length; i++) {
                    if ((out[i] & 0xFF) != pad) {
                        throw new CipherException(109, "Invalid padding.");
                    }
                }
                return ByteUtils.copy(out, 0, out.length - pad);
            }
            return out;
        } catch (CipherException e) {
            throw e;
        } catch (Exception e) {
            throw new CipherException(e);
        }
    }

    // CFB (segments of segmentSize bytes), OFB and CTR: the core makes a key stream.
    private byte[] stream(byte[] data) throws Exception {
        byte[] out = new byte[data.length];
        byte[] register = iv.clone();
        int step = mode == 5 ? segmentSize : blockSize;
        for (int off = 0; off < data.length; off += step) {
            System.arraycopy(register, 0, buffer, 0, blockSize);
            processBlock();
            int n = Math.min(step, data.length - off);
            for (int i = 0; i < n; i++) {
                out[off + i] = (byte)(data[off + i] ^ buffer[i]);
            }
            if (mode == 5) {
                System.arraycopy(register, step, register, 0, blockSize - step);
                System.arraycopy(decrypt ? data : out, off, register, blockSize - step, n);
            } else if (mode == 6) {
                System.arraycopy(buffer, 0, register, 0, blockSize);
            } else {
                int i = blockSize - 1;
                while (i >= 0 && ++register[i] == 0) {
                    i--;
                }
            }
        }
        return out;
    }

    private static void xor(byte[] target, byte[] with, int length) {
        for (int i = 0; i < length; i++) {
            target[i] ^= with[i];
        }
    }
}
