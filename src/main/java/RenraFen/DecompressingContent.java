package RenraFen;

class DecompressingContent extends DataContent {
    ParseContext sink = null;
    int bytesWritten = 0;
    /**
     * -2 means the header is not read yet. -1 means the size is unknown and blocks run until the
     * end marker.
     */
    private long expectedSize = -2; // signal unread
    private long consumed = 0;

    public DecompressingContent() {
        contentType = 4;
    }

    public DecompressingContent(ParseContext sink) {
        contentType = 4;
        this.sink = sink;
        this.bytesWritten = 0;
    }

    @Override
    public int decode(byte[] source, int offset) throws CipherException {
        if (finished) {
            // ignore content beyond stream end
            return offset;
        }

        byte[] decoded;

        ByteReader reader = new ByteReader(source, offset);

        // The size has not been read yet, so read the header first.
        if (expectedSize == -2) {
            try {
                reader.readHeader();
                expectedSize = reader.readSize();
            } catch (Exception ex) {
                // Roll back; wait for more data.
                return offset;
            }
        }

        // Unknown size: read blocks until the end is reached.
        if (expectedSize == -1) {
            while (!reader.isAtEnd()) {
                try {
                    // The offset moves to each block's start, so a rollback resumes at the failing
                    // block instead of repeating blocks already written to the sink.
                    offset = reader.position();
                    decoded = reader.readBlock();
                    bytesWritten += decoded.length;
                    sink.write(decoded, 0, decoded.length);
                } catch (Exception ex) {
                    // Roll back; wait for more data.
                    return offset;
                }
            }

            finished = true;

            // The +2 steps over a two-byte end marker after the last block.
            return reader.position() + 2; // skip the end marker
        }

        // Known size: read blocks until that many bytes are consumed.
        while (consumed < expectedSize) {
            try {
                offset = reader.position();
                decoded = reader.readBlock();
                // consumed counts encoded bytes read and is compared with expectedSize.
                // bytesWritten counts decoded bytes.
                consumed += (reader.position() - offset);

                bytesWritten += decoded.length;
                sink.write(decoded, 0, decoded.length);
            } catch (Exception ex) {
                // Roll back; wait for more data.
                return offset;
            }
        }

        finished = true;

        return reader.position();
    }

    @Override
    public void append(ArgumentWriter ml) throws CipherException {
        // This content is decode-only, so append always fails with code 702.
        throw new CipherException(702,
                "CompressedDataContent.append() is not supported.");
    }
}
