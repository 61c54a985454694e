package RenraFen;

// The op salesforcemarketingcloudadoInsert: a SOAP Create of the row's object (a data extension row or a standard object).
public class SoapCreateOperation extends SoapObjectOperation implements RequestHandler {
    public void execute(RecordBuilder context) throws RecordException {
        context.setObject("operation", OperationType.INSERT);
        configure(context);
        execute((RowHandler) this);
    }
}
