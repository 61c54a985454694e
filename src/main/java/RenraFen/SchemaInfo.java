package RenraFen;

import java.util.ArrayList;
import java.util.List;

// A database the remoting server shows: its name and, for INFORMATION_SCHEMA and mysql, the server's own tables
final class SchemaInfo {
    private final String name;
    private List<String> tables = new ArrayList<String>();

    public SchemaInfo() {
        this("INFORMATION_SCHEMA");
    }

    public SchemaInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getTables() {
        return tables;
    }

    public void setTables(List<String> tables) {
        this.tables = tables;
    }
}
