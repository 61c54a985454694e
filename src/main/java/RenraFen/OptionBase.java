package RenraFen;

// Base of the descriptors of query options (QueryOption)
public abstract class OptionBase {
}
