package RenraFen;

import java.util.List;

// The inputs of a stored procedure, from its script: names and data types (java.sql.Types) by position
final class ProcedureMetadata {
    private final List<ColumnInfo> inputs;

    public ProcedureMetadata(List<ColumnInfo> inputs) {
        this.inputs = inputs;
    }

    public Integer getParameterType(int index) {
        return index < inputs.size() ? Integer.valueOf(inputs.get(index).getDataType()) : null;
    }

    public String getParameterName(int index) {
        return index < inputs.size() ? inputs.get(index).getName() : null;
    }
}
