package RenraFen;

// The op salesforcemarketingcloudadoDelete: a SOAP Delete of the row's object (a data extension row or a standard object).
public class SoapDeleteOperation extends SoapObjectOperation implements RequestHandler {
    public void execute(RecordBuilder context) throws RecordException {
        context.setObject("operation", OperationType.DELETE);
        configure(context);
        execute((RowHandler) this);
    }
}
