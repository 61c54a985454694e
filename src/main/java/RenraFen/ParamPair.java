package RenraFen;

// One query-string parameter of a REST request.
public class ParamPair {
    public String name;
    public String value;

    public ParamPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
