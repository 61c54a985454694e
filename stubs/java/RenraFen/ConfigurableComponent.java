package RenraFen;

// Stand-in for the configurable component that ConfigurationWrapper drives: holds the properties set on it and raises its events when its operations are called.
public class ConfigurableComponent extends ComponentStub {
    public boolean initializing;

    public ConfigurableComponent(ConfigProgressEvents events, Object owner) {
        super(ConfigProgressEvents.class, events, owner);
    }

    public void setEnabled(boolean value) throws CipherException {
        set("Enabled", value);
    }

    public void setName(String value) throws CipherException {
        set("Name", value);
    }

    public void setDescription(String value) throws CipherException {
        set("Description", value);
    }

    public void setPath(String value) throws CipherException {
        set("Path", value);
    }

    public void setTimeout(int value) throws CipherException {
        set("Timeout", value);
    }

    public void setPermissions(String value) throws CipherException {
        set("Permissions", value);
    }

    public void setVerbose(boolean value) throws CipherException {
        set("Verbose", value);
    }

    public void setMode(int value) throws CipherException {
        set("Mode", value);
    }

    // Raises the engine's events for the text and answers like the component's config call ("Name=Value" sets, "Name" reads).
    public String getConfigValue(String text) throws CipherException {
        raise(text);
        return option(text);
    }
}
