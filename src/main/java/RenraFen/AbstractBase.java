package RenraFen;

// Common base of the state and formatter objects (this cluster's files call none of its members)
abstract class AbstractBase {
}
