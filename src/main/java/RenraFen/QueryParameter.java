package RenraFen;

// A parameter of a statement or procedure: its name, value and data type (java.sql.Types; null until known)
final class QueryParameter {
    private final String name;
    private final Object value;
    private Integer dataType;

    public QueryParameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }
}
