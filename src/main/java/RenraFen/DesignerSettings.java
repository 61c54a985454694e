package RenraFen;

// The connection's settings an op's record does not set itself.
public class DesignerSettings {
    public static void apply(RecordBuilder context, Record record) throws RecordException {
        StringUtils.copy(context.getSettings(), record, false);
    }
}
