package RenraFen;

// Common root of the formatter and link-state classes.
public abstract class AbstractBase {
}
