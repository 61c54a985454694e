package RenraFen;

// Base of the component listeners (this cluster's listener calls none of its members)
abstract class ListenerBase {
}
