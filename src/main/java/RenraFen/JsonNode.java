package RenraFen;

import java.util.Vector;

// One node of a parsed JSON document: its name, its scalar value (as text) or its children (object members or array elements).
public class JsonNode {
    public static final int OBJECT = 0;
    public static final int ARRAY = 1;
    public static final int STRING = 2;
    public static final int LITERAL = 3;

    public String name;
    public String value;
    public int type;
    public Vector<JsonNode> children = new Vector<JsonNode>();

    public JsonNode(String name, int type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }
}
