package RenraFen;

// Base of state bags that can be cleared with reset().
abstract class BaseState {
    public abstract void reset();
}
