package RenraFen;

// Writes a result set in the binary protocol (the reply to COM_STMT_EXECUTE): column count, definitions, EOF, binary rows, EOF
final class BinaryResultTask extends AbstractConnectedNode {
    private final QueryResultCursor rows;
    private long rowCount;

    public BinaryResultTask(CommandContext context, QueryResultCursor rows) {
        super(context);
        this.rows = rows;
    }

    @Override
    public void run() throws RuntimeException {
        try {
            PacketOutput out = context.getOutput();
            PacketWriter p = new PacketWriter();
            int n = rows.getColumnCount();
            byte[] packet = PacketWriter.buildColumnCount(p, context.getSequenceId(), n, null);
            out.write(packet, 0, packet.length);
            for (int i = 0; i < n; i++) {
                packet = PacketWriter.buildColumnDefinition(p, context.getSequenceId(), rows.getColumn(i), "", false, context.getCharset());
                out.write(packet, 0, packet.length);
            }
            packet = PacketWriter.buildEof(p, context.getSequenceId(), 0, 0, false);
            out.write(packet, 0, packet.length);
            while (rows.next()) {
                PacketWriter values = new PacketWriter();
                byte[] nulls = new byte[(n + 7 + 2) / 8];
                for (int i = 0; i < n; i++) {
                    if (rows.getObject(i) == null) {
                        nulls[(i + 2) / 8] |= 1 << ((i + 2) % 8);
                    } else {
                        ColumnTypes.writeBinaryValue(rows.getColumn(i).getType(), values, context.getCharset(), i, rows);
                    }
                }
                p.reset();
                p.writeByte(0);
                p.writeBytes(nulls);
                p.writeBytes(values.toByteArray());
                packet = p.frame(context.getSequenceId());
                out.write(packet, 0, packet.length);
                rowCount++;
            }
            packet = PacketWriter.buildEof(p, context.getSequenceId(), 0, 0, false);
            out.write(packet, 0, packet.length);
        } catch (Exception e) {
            throw new RuntimeException(StringUtils.getErrorMessage(e), e);
        } finally {
            rows.close();
        }
    }

    @Override
    public long getRowCount() {
        return rowCount;
    }
}
