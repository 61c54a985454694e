/*
 * Sends a query result to the client as a series of packets: column count, one definition per
 * column, EOF, one packet per row, an optional error packet, and a closing EOF. run drives
 * writeRows, and when that fails with a RecordException it logs the error and sends an ErrorResult
 * instead. The cursor is closed in every case. Rows are either streamed until the cursor ends or
 * the connection closes, or read by index up to a known row count, and rowCount records how many
 * were written.
 */
package RenraFen;

import java.nio.charset.Charset;

final class ResultWriterTask extends AbstractConnectedNode {
    private final QueryResultCursor rows;
    private final boolean streaming;
    private final ExecutionOptions options;
    private long rowCount;

    public ResultWriterTask(ExecutionOptions options, CommandContext context, QueryResultCursor rows, boolean streaming) {
        super(context);
        this.options = options;
        this.rows = rows;
        this.streaming = streaming;
        this.rowCount = 0L;
    }

    @Override
    public void run() throws RuntimeException {
        try {
            this.writeRows(this.rows, this.streaming, context.getCharset());
        } catch (RecordException e) {
            if (this.options != null) {
                this.options.log(0, context.getId(), StringUtils.getErrorMessage(e));
            }

            (new ErrorResult(this.context, SqlError.GENERAL.withMessage(StringUtils.getErrorMessage(e)))).send();
        } catch (Exception e) {
            // Any other failure leaves run as a RuntimeException that keeps the original exception
            // as its cause. The finally block still closes the cursor.
            throw new RuntimeException(StringUtils.getErrorMessage(e), e);
        } finally {
            this.rows.close();
        }

    }

    protected void writeRows(QueryResultCursor rows, boolean isStreamMode, Charset charsetName) throws Exception {
        Exception exception = null;
        PacketOutput outputStream = context.getOutput();
        PacketWriter packInfo = new PacketWriter();
        byte[] result = PacketWriter.buildColumnCount(packInfo, context.getSequenceId(), rows.getColumnCount(), null);
        outputStream.write(result, 0, result.length);
        // One PacketWriter is reused for every header packet, so it is reset after each packet is
        // written.
        packInfo.reset();
        PacketWriter.EncodingState encodingInfo = new PacketWriter.EncodingState(charsetName);

        for(int j = 0; j < rows.getColumnCount(); ++j) {
            ColumnInfo column = rows.getColumn(j);
            String name = rows.getName();
            // Every column takes the cursor-level name unless the cursor is anonymous, in which
            // case each column uses its own name from the result set.
            if (rows.isAnonymous()) {
                name = rows.getResultSet().getColumns()[j].getName();
            }

            result = PacketWriter.buildColumnDefinition(packInfo, context.getSequenceId(), column, name, false, charsetName);
            outputStream.write(result, 0, result.length);
            packInfo.reset();
        }

        result = PacketWriter.buildEof(packInfo, context.getSequenceId(), 0, 0, isStreamMode);
        outputStream.write(result, 0, result.length);
        packInfo.reset();
        // Row packets are sized from the server's packet-size setting, falling back to the default
        // when that setting is unset.
        int ppacketSize = context.getConfig().settings.getInt(ServerSettings.PACKET_SIZE, PacketWriter.DEFAULT_PACKET_SIZE);
        PacketStream packetStream = new PacketStream(ppacketSize, this.context);
        int failedSequenceId = 0;
        // The choice of loop follows the cursor's own stream mode, while both EOF packets carry
        // the isStreamMode argument.
        if (rows.isStreamMode()) {
            // isOpen is checked before next, so rows stop being read once the connection has
            // closed.
            while(this.context.isOpen() && rows.next()) {
                int sequenceId = context.getSequenceId();
                packetStream.start(sequenceId);

                try {
                    PacketWriter.writeRow(packetStream, rows, -1, charsetName, encodingInfo);
                } catch (Exception e) {
                    if (this.options != null) {
                        this.options.log(0, context.getId(), StringUtils.getErrorMessage(e));
                    }

                    exception = e;
                    // The failing row's sequence id is kept so the error packet written after the
                    // loop can reuse it.
                    failedSequenceId = sequenceId;
                    break;
                } finally {
                    // This block also runs on the break, but exception is set by then, so the
                    // partly built row is not written. The stream is still reset, and only rows
                    // that were fully written are counted.
                    if (exception == null) {
                        outputStream.write(packetStream.buffer(), 0, packetStream.length());
                        ++this.rowCount;
                    }
                    packetStream.reset();
                }
            }
        } else {
            for(int i = 0; i < rows.getRowCount(); ++i) {
                packetStream.start(context.getSequenceId());
                PacketWriter.writeRow(packetStream, rows, i, charsetName);
                outputStream.write(packetStream.buffer(), 0, packetStream.length());
                packetStream.reset();
            }

            // Buffered mode sets the count once after the loop, not row by row.
            this.rowCount = rows.getRowCount();
        }

        if (exception != null) {
            byte[] dataPacket = PacketWriter.buildError(failedSequenceId, new SqlError(1049, "42000", StringUtils.getErrorMessage(exception)), context.getCharset());
            outputStream.write(dataPacket, 0, dataPacket.length);
        }

        byte[] endPacket = PacketWriter.buildEof(packInfo, context.getSequenceId(), 0, 0, isStreamMode);
        outputStream.write(endPacket, 0, endPacket.length);
    }

    @Override
    public long getRowCount() {
        return this.rowCount;
    }
}
