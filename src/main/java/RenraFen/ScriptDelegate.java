package RenraFen;

// Common code a script evaluation may call back into (an evaluator may have none).
public interface ScriptDelegate {
}
