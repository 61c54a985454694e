/*
 * Base for record formatters that holds format settings, a line prefix, a namespace and a strict
 * flag, and resets them through the abstract initSettings. Subclasses supply fieldNames and the
 * encode, parse and write hooks. writeRowThree, writeRowFour and writeRowFive combine those hooks
 * to fill a destination cell with a descriptor or name, the column number in slot 0 and, when
 * quoting is on, the encoded text in slot 1. The static helpers pad a value to a WidthSpec width
 * according to its justification code.
 */
package RenraFen;

/**
 * Abstract base class for all record formatters.
 */
abstract class FieldFormatter extends AbstractBase {
    // The formatting settings.
    private FormatSettings settings = new FormatSettings();

    // Prefix for output lines.
    private String prefix = "";

    // The namespace associated with this formatter.
    private String namespace;

    // Strict mode.
    private boolean strictMode;

    /**
     * The names of the six pseudo-fields, indexed 0 to 5.
     */
    protected String[] fieldNames;

    public FieldFormatter() {
        initSettings(settings);
        namespace = "http://www.nsoftware.com";
        strictMode = false;
    }

    /**
     * Puts settings, prefix, namespace and strict mode back to their starting values; clearState
     * performs the same steps.
     */
    public void resetState() {
        initSettings(settings);
        prefix = "";
        namespace = "http://www.nsoftware.com";
        setStrictMode(false);
    }

    /**
     * Gets the field names of this formatter.
     */
    public String[] getFieldNames() {
        // Returns the array itself, so a change a caller makes to it is seen by every getFieldN
        // and matchesFieldN call.
        return this.fieldNames;
    }

    public String getPrefix() {
        return prefix;
    }

    protected void setPrefix(String value) {
        prefix = value;
    }

    public FormatSettings getSettings() {
        return this.settings;
    }

    protected void applySettings(FormatSettings aSettings) {
        // Copies into the settings object already held instead of replacing it, so a reference
        // obtained earlier from getSettings stays current.
        this.settings.copyFrom(aSettings);
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String newVal) {
        namespace = newVal;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public void setStrictMode(boolean newVal) {
        strictMode = newVal;
    }

    /**
     * Each matchesFieldN checks the given value against fieldNames at that index through
     * NameMatcher. fieldNames is not assigned in this class, so a subclass must supply at least
     * six names first.
     */
    public boolean matchesField0(String value) {
        return NameMatcher.matches(getField0(), value);
    }

    public boolean matchesField1(String value) {
        return NameMatcher.matches(getField1(), value);
    }

    public boolean matchesField2(String value) {
        return NameMatcher.matches(getField2(), value);
    }

    public boolean matchesField3(String value) {
        return NameMatcher.matches(getField3(), value);
    }

    public boolean matchesField4(String value) {
        return NameMatcher.matches(getField4(), value);
    }

    public boolean matchesField5(String value) {
        return NameMatcher.matches(getField5(), value);
    }

    public String getField0() {
        return fieldNames[0];
    }

    public String getField1() {
        return fieldNames[1];
    }

    public String getField2() {
        return fieldNames[2];
    }

    public String getField3() {
        return fieldNames[3];
    }

    public String getField4() {
        return fieldNames[4];
    }

    public String getField5() {
        return fieldNames[5];
    }

    /**
     * Gets the type constant which matches this formatter.
     * @return The numeric constant.
     */
    public abstract int getType();

    /**
      * Initializes the supplied FormatSettings instance for each format implementation.
      */
    public abstract void initSettings(FormatSettings settings);

    public abstract String encodeKey(Cell cell);

    public abstract String encodeValue(Cell cell);

    public abstract String encodeLabel(Cell cell);

    public abstract String encodeTag(Cell cell);

    public abstract void writeHeader(Cell destinationCell);

    public abstract Cell parse(Source source, String localName) throws CipherException;

    public abstract Descriptor getDescriptor(String tagName);

    public abstract String getName();

    public abstract void writeFooter(Cell destinationCell);

    public abstract void writeBody(Cell destinationCell);

    public abstract void writeField(Row destinationRow, String tagName, Cell cell);

    public abstract void writeTail(Cell destinationCell);

    public void clearState() {
        initSettings(settings);
        prefix = "";
        namespace = "http://www.nsoftware.com";
        setStrictMode(false);
    }

    /**
     * Returns the text at index 1 of the given cell.
     */
    public String formatValue(Cell source) {
        // Reads slot 1, which is where the writeRow methods put the encoded text.
        return source.getString(1);
    }

    public boolean supportsNulls() {
        return true;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean supportsUpdate() {
        return true;
    }

    public boolean isIndexed() {
        return true;
    }

    public boolean isEmpty(Cell value) {
        return false;
    }

    public boolean isQuoted() {
        return true;
    }

    public int getMaxLength() {
        return -1;
    }

    public FieldFormatter getParent() {
        return null;
    }

    public void writeRowFour(Cell fmt, Cell destRow, int destColumn) {
        // Write the field's descriptor.
        destRow.setDescriptor(getDescriptor(this.fieldNames[4]));
        // Write out the field's value, delimited if necessary.
        String currentValue = encodeLabel(fmt);
        // Slot 0 gets the column number. The encoded text goes to slot 1 only when isQuoted, which
        // returns true unless overridden. writeRowFive differs only in using encodeValue instead
        // of encodeLabel.
        destRow.setInt(0, destColumn);
        if (this.isQuoted()) {
            destRow.setString(1, currentValue);
        }
    }

    public void writeRowFive(Cell fmt, Cell destRow, int destColumn) {
        // Write the field's descriptor.
        destRow.setDescriptor(getDescriptor(this.fieldNames[5]));
        // Write out the field's value, delimited if necessary.
        String currentValue = encodeValue(fmt);
        destRow.setInt(0, destColumn);
        if (this.isQuoted()) {
            destRow.setString(1, currentValue);
        }
    }

    public void writeRowThree(Row srcRow, Cell fmt, Cell destRow, int destColumn) {
        // Write out the field's name.
        boolean hasName = false;
        // A descriptor from the source row takes precedence when the row exists and knows the name
        // at index 3; otherwise the plain name is set.
        if (srcRow != null) {
            Descriptor nameField = srcRow.findDescriptor(this.fieldNames[3]);
            if (nameField != null) {
                destRow.setDescriptor(nameField);
                hasName = true;
            }
        }
        if (!hasName) {
            destRow.setName(this.fieldNames[3]);
        }
        // Write out the field's value, delimited if necessary.
        String currentValue = encodeTag(fmt);
        destRow.setInt(0, destColumn);
        if (this.isQuoted()) {
            destRow.setString(1, currentValue);
        }
    }
    
    public static int computePadding(WidthSpec spec, String value) {
    	// The result is negative when the value is longer than the width, and appendRepeated then
    	// adds nothing, so long values are never cut.
    	return spec.getWidth() - value.length();
    }
    
    public static void appendFormatted(WidthSpec spec, String value, FormatSettings settings, StringBuilder writer) {
    	// Without a spec the settings do all the formatting and no padding is added.
    	if (spec == null) {
    		settings.format(value, writer);
    	} else {
    		// 1: pad right with spaces, 3: formatted and padded with spaces,
    		// 4: pad left with zeros.
    		switch (spec.getJustification()) {
    		// For example, "ab" at width 5 becomes "ab" followed by three spaces.
    		case 1:
    			writer.append(value);
    			appendRepeated(computePadding(spec, value), ' ', writer);
    			break;
    		// Padding is counted from the raw value's length, not from what settings.format wrote.
    		case 3:
    			settings.format(value, writer);
    			appendRepeated(computePadding(spec, value), ' ', writer);
    			break;
    		case 4:
    			// The sign stays in front of the zeros but is included in the padding count, so
    			// "-5" at width 4 gives padding 2 and writes "-005".
    			if (value.startsWith("-")) {
    				writer.append('-');
        			String trimmed = value.substring(1);
        			
        			appendRepeated(computePadding(spec, value), '0', writer);
        			writer.append(trimmed);
    			}
    			else {
    				appendRepeated(computePadding(spec, value), '0', writer);
    				writer.append(value);
    			}
    			break;
    		// Any other justification code writes the value unchanged, with no padding.
    		default:
    			writer.append(value);
    		}
    	}
    }
    
    public static void appendRepeated(int amount, char value, StringBuilder writer) {
    	while (amount-- > 0) {
    		writer.append(value);
    	}
    }
}
