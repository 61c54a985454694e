package RenraFen;

// The op salesforcemarketingcloudadoUpdate: a SOAP Update of the row's object (a data extension row or a standard object).
public class SoapUpdateOperation extends SoapObjectOperation implements RequestHandler {
    public void execute(RecordBuilder context) throws RecordException {
        context.setObject("operation", OperationType.UPDATE);
        configure(context);
        execute((RowHandler) this);
    }
}
