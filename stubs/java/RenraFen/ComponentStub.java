package RenraFen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

// Stand-in support, not product code: base of the stand-ins for the engine components that the wrapper classes drive.
// It holds the properties set on the engine and raises the engine's events on the wrapper.
public abstract class ComponentStub {
    protected final Hashtable<String, Object> properties = new Hashtable<String, Object>();
    private final Class<?> eventType;
    private final Object events;
    protected final Object owner;

    // eventType: the interface whose methods (or the class whose public on* methods) are the engine's events; events: who receives them (null: the engine itself).
    protected ComponentStub(Class<?> eventType, Object events, Object owner) {
        this.eventType = eventType;
        this.events = events == null ? this : events;
        this.owner = owner;
    }

    protected void set(String name, Object value) {
        properties.put(name, value);
    }

    protected Object get(String name) {
        return properties.get(name);
    }

    // The component's configuration call: "Name=Value" sets a property and answers "", "Name" answers its value ("" when unset).
    protected String option(String setting) {
        int eq = setting.indexOf('=');
        if (eq >= 0) {
            set(setting.substring(0, eq).trim(), setting.substring(eq + 1));
            return "";
        }
        Object value = properties.get(setting.trim());
        if (value == null) {
            return "";
        }
        return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value);
    }

    // Raises each event of the engine once, its values taken from the text the operation was given (see eventValues).
    protected void raise(String text) {
        Method[] methods = eventType.getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::toString));
        for (Method m : methods) {
            if (!eventType.isInterface() && !m.getName().startsWith("on") || m.getDeclaringClass() == Object.class) {
                continue;
            }
            try {
                m.invoke(events, eventValues(m.getParameterTypes(), text));
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // The values of an event raised for a text: the parameter at position i gets text#i (as a string, its bytes or a one-element array),
    // text length + i (as a number), i odd (as a flag), or a one-element flag array for the receiver to answer in.
    public static Object[] eventValues(Class<?>[] types, String text) {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String s = text + "#" + i;
            int n = text.length() + i;
            Class<?> t = types[i];
            if (t == String.class) {
                values[i] = s;
            } else if (t == int.class) {
                values[i] = n;
            } else if (t == long.class) {
                values[i] = (long) n;
            } else if (t == boolean.class) {
                values[i] = i % 2 == 1;
            } else if (t == byte[].class) {
                values[i] = s.getBytes(StandardCharsets.UTF_8);
            } else if (t == String[].class) {
                values[i] = new String[] {s};
            } else if (t == int[].class) {
                values[i] = new int[] {n};
            } else if (t == boolean[].class) {
                values[i] = new boolean[1];
            } else {
                throw new IllegalArgumentException("no event value for " + t);
            }
        }
        return values;
    }
}
