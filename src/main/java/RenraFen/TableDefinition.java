package RenraFen;

// A table of the SOAP schema as the table lists give it: name, allowed operations, primary key and, for a data extension, its key and client.
public class TableDefinition {
    private String name;
    private boolean queryable;
    private boolean updateable;
    private boolean deletable;
    private boolean insertable;
    private boolean upsertable;
    private String primaryKey = "";
    private boolean dataExtension;
    private boolean standardTable = true;
    private String realName;
    private String customerKey;
    private String clientId;

    public String getName() {
        return name;
    }

    public boolean isQueryable() {
        return queryable;
    }

    public boolean isUpdateable() {
        return updateable;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public boolean isInsertable() {
        return insertable;
    }

    public boolean isUpsertable() {
        return upsertable;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public boolean isDataExtension() {
        return dataExtension;
    }

    public boolean isStandardTable() {
        return standardTable;
    }

    // The object type SOAP knows the table by (the name itself unless set).
    public String getRealName() {
        return realName != null ? realName : name;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public String getClientId() {
        return clientId;
    }

    public static class Builder {
        private final TableDefinition table = new TableDefinition();

        public Builder(String name) {
            table.name = name;
        }

        public Builder queryable(boolean value) {
            table.queryable = value;
            return this;
        }

        public Builder updateable(boolean value) {
            table.updateable = value;
            return this;
        }

        public Builder deletable(boolean value) {
            table.deletable = value;
            return this;
        }

        public Builder insertable(boolean value) {
            table.insertable = value;
            return this;
        }

        public Builder upsertable(boolean value) {
            table.upsertable = value;
            return this;
        }

        public Builder primaryKey(String value) {
            table.primaryKey = value;
            return this;
        }

        public Builder dataExtension(boolean value) {
            table.dataExtension = value;
            return this;
        }

        public Builder standardTable(boolean value) {
            table.standardTable = value;
            return this;
        }

        public Builder realName(String value) {
            table.realName = value;
            return this;
        }

        public Builder customerKey(String value) {
            table.customerKey = value;
            return this;
        }

        public Builder clientId(String value) {
            table.clientId = value;
            return this;
        }

        public TableDefinition build() {
            return table;
        }
    }
}
