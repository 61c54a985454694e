package RenraFen;

// Stand-in for an item (name and value) of the SDK client component (SdkClient).
public class SdkItem {
    private final String name;
    private final String value;

    public SdkItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
