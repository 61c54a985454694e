package RenraFen;

// Stand-in for a field (name) of the SDK client component (SdkClient).
public class SdkField {
    private final String name;

    public SdkField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
