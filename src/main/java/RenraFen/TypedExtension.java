/*
 * Typed view over an extension record: both constructors set the same type id and flags, name and
 * value live in fields 0 and 1, and field 2 is read as a table. fromExtension copies a non-null
 * extension into a new instance and returns null for null or null-valued input.
 */
package RenraFen;

import java.util.Hashtable;

class TypedExtension extends Extension {
    public TypedExtension() {
        setTypeId(toId(29L));
        setFlags(192);
    }

    public TypedExtension(String pName, String pValue) {
        setTypeId(toId(29L));
        setFlags(192);
        setName(pName);
        setValue(pValue);
    }

    public String getName() {
        return readString(getField(0), null);
    }

    public String getValue() {
        return readText(getField(1), "");
    }

    public Hashtable getTable() {
        return readTable(getField(2));
    }

    public boolean isEnabled() {
        return hasFlag(1);
    }

    public boolean isHidden() {
        return hasFlag(2);
    }

    public void setName(String newVal) {
        setField(keyField(newVal), 0);
    }

    public void setValue(String newVal) {
        setField(valueField(newVal), 1);
    }

    public static TypedExtension fromExtension(Extension pExtension) {
        if (pExtension == null || pExtension.isNull()) {
            return null;
        }
        TypedExtension ret = new TypedExtension();
        ret.copyFrom(pExtension);
        return ret;
    }
}
