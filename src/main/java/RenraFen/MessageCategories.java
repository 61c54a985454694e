package RenraFen;

// Names of the message categories a MessageProvider answers.
public class MessageCategories {
    public static final String DEFAULT = "default";
}
