package RenraFen;

import java.util.ArrayList;

// The stored procedures a connection lists
final class ProcedureList extends ArrayList<ProcedureInfo> {
    @Override
    public ProcedureInfo[] toArray() {
        return toArray(new ProcedureInfo[0]);
    }
}
