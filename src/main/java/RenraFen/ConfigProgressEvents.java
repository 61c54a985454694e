package RenraFen;

// Events that the configurable component raises on ConfigurationWrapper.
public interface ConfigProgressEvents {
    void progressChanged(int progressCode);
}
