package RenraFen;

/**
 * Utility object to hold a name and value, thus making the code where this is used a little cleaner than if we used key value pairs
 * in a HashTable.
 */
public class NameValuePair {

    /** name. */
    public String name;

    /** value. */
    public String value;

}
