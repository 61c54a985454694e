package RenraFen;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;

// AMQP 1.0 typed value: a format code with its bytes, or a list/map of values, optionally behind a descriptor
class Extension {
    protected Extension descriptor;
    protected int format = 0x40;
    protected byte[] data;
    protected Vector<Extension> items = new Vector<Extension>();
    private boolean valid = true;

    // ----- the format code (constructor) of the value; callers use these names

    public int getTag() {
        return format;
    }

    public void setFormatCode(int code) {
        format = code;
    }

    public void setKind(int code) {
        format = code;
    }

    public void setOptions(int code) {
        format = code;
    }

    public void setFlags(int code) {
        format = code;
    }

    public void setTagClass(int code) {
        format = code;
    }

    public void setExtensionHandleOptions(int code) {
        format = code;
    }

    public void setTypeCode(int code) {
        format = code;
    }

    public void setTag(int code) {
        format = code;
    }

    // ----- the descriptor of a described type

    public void setDescriptor(Extension value) {
        descriptor = value;
    }

    public void setFlags(Extension value) {
        descriptor = value;
    }

    public void setType(Extension value) {
        descriptor = value;
    }

    public void setHeader(Extension value) {
        descriptor = value;
    }

    public void setTag(Extension value) {
        descriptor = value;
    }

    public void setTypeId(Extension value) {
        descriptor = value;
    }

    public void setExtensionHandle(Extension value) {
        descriptor = value;
    }

    public void setIdentifier(Extension value) {
        descriptor = value;
    }

    public long getDescriptorCode() {
        return descriptor == null ? -1 : descriptor.number();
    }

    // ----- fields of a list (or entries of a map, key and value in turn)

    public Extension getField(int index) {
        return index < items.size() ? items.get(index) : null;
    }

    public Extension getComponent(int index) {
        return getField(index);
    }

    public Extension getChild(int index) {
        return getField(index);
    }

    public Extension getItem(int index) {
        return getField(index);
    }

    public void setField(Extension value, int index) {
        while (items.size() <= index) {
            items.add(null);
        }
        items.set(index, value);
    }

    public void setComponent(Extension value, int index) {
        setField(value, index);
    }

    public void setChild(Extension value, int index) {
        setField(value, index);
    }

    public void setElement(Extension value, int index) {
        setField(value, index);
    }

    public void setValue(Extension value, int index) {
        setField(value, index);
    }

    public void setItem(Extension value, int index) {
        setField(value, index);
    }

    public boolean hasField(int index) {
        Extension field = getField(index);
        return field != null && !field.isNull();
    }

    public boolean hasFlag(int index) {
        return hasField(index);
    }

    public boolean isNull() {
        return format == 0x40 && descriptor == null;
    }

    public void copyFrom(Extension other) {
        descriptor = other.descriptor;
        format = other.format;
        data = other.data;
        items = new Vector<Extension>(other.items);
    }

    public void reset() {
        items.clear();
        data = null;
    }

    // ----- making values

    private static Extension primitive(int format, byte[] bytes) {
        Extension value = new Extension();
        value.format = format;
        value.data = bytes;
        return value;
    }

    private static byte[] bigEndian(long value, int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (value >>> (8 * (size - 1 - i)));
        }
        return bytes;
    }

    private static Extension text(int format, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        return primitive(bytes.length <= 255 ? format : format + 0x10, bytes);
    }

    private static Extension ulong(long value) {
        return value >= 0 && value < 256 ? primitive(0x53, new byte[] {(byte) value}) : primitive(0x80, bigEndian(value, 8));
    }

    public Extension encodeString(String value) {
        return text(0xa1, value);
    }

    public Extension stringElement(String value) {
        return text(0xa1, value);
    }

    public Extension valueField(String value) {
        return text(0xa1, value);
    }

    public Extension createValue(String value) {
        return text(0xa1, value);
    }

    public Extension symbolElement(String value) {
        return text(0xa3, value);
    }

    public Extension keyField(String value) {
        return text(0xa3, value);
    }

    public Extension createName(String value) {
        return text(0xa3, value);
    }

    public Extension encodeLong(long value) {
        return primitive(0x70, bigEndian(value, 4));
    }

    public Extension uintElement(long value) {
        return primitive(0x70, bigEndian(value, 4));
    }

    public Extension encodeInt(int value) {
        return primitive(0x60, bigEndian(value, 2));
    }

    public Extension encodeUbyte(int value) {
        return primitive(0x50, bigEndian(value, 1));
    }

    public Extension encodeBoolean(boolean value) {
        return primitive(value ? 0x41 : 0x42, null);
    }

    public Extension booleanValue(boolean value) {
        return encodeBoolean(value);
    }

    public Extension encodeFixedLong(long value) {
        return ulong(value);
    }

    public Extension ulongElement(long value) {
        return ulong(value);
    }

    public Extension descriptor(long value) {
        return ulong(value);
    }

    public Extension encodeNumber(long value) {
        return ulong(value);
    }

    public Extension encodeTypeId(long value) {
        return ulong(value);
    }

    public Extension encodeFlags(long value) {
        return ulong(value);
    }

    public Extension encodeHeader(long value) {
        return ulong(value);
    }

    public Extension tagOf(long value) {
        return ulong(value);
    }

    public Extension toId(long value) {
        return ulong(value);
    }

    public Extension toHandle(long value) {
        return ulong(value);
    }

    public Extension createIdentifier(long value) {
        return ulong(value);
    }

    // ----- reading values

    private static boolean signed(int format) {
        return format == 0x51 || format == 0x54 || format == 0x55 || format == 0x61 || format == 0x71
                || format == 0x81 || format == 0x83;
    }

    // the integer value of a number type (0 for the zero-width forms)
    long number() {
        if (data == null || data.length == 0 || data.length > 8) {
            return 0;
        }
        long value = signed(format) ? data[0] : data[0] & 0xff;
        for (int i = 1; i < data.length; i++) {
            value = (value << 8) | (data[i] & 0xff);
        }
        return value;
    }

    public long getLongValue() {
        return number();
    }

    private static boolean missing(Extension field) {
        return field == null || field.isNull();
    }

    public long toLong(Extension field, long defaultValue) {
        return missing(field) ? defaultValue : field.number();
    }

    public long getLong(Extension field, long defaultValue) {
        return missing(field) ? defaultValue : field.number();
    }

    public long getFixedLong(Extension field, long defaultValue) {
        return missing(field) ? defaultValue : field.number();
    }

    public int toInt(Extension field, int defaultValue) {
        return missing(field) ? defaultValue : (int) field.number();
    }

    public int getInt(Extension field) {
        return missing(field) ? 0 : (int) field.number();
    }

    public boolean getBoolean() {
        return format == 0x41 || (format == 0x56 && data[0] != 0);
    }

    public boolean getBoolean(Extension field, boolean defaultValue) {
        return missing(field) ? defaultValue : field.getBoolean();
    }

    public String getRawText() {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    // the text of a string or symbol; with convertPct, %XX escapes are decoded
    public String getText(boolean convertPct) {
        String text = getRawText();
        if (!convertPct || text.indexOf('%') < 0) {
            return text;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] bytes = data;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '%' && i + 2 < bytes.length && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0) {
                out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
                i += 2;
            } else {
                out.write(bytes[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public String textOf(Extension field, String defaultValue) {
        return missing(field) ? defaultValue : field.getRawText();
    }

    public String getString(Extension field, String defaultValue) {
        return textOf(field, defaultValue);
    }

    public String readString(Extension field, String defaultValue) {
        return textOf(field, defaultValue);
    }

    public String readText(Extension field, String defaultValue) {
        return textOf(field, defaultValue);
    }

    // a map value as a table of key text to Java value
    public Hashtable toHashtable(Extension field) {
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        if (!missing(field)) {
            for (int i = 0; i + 1 < field.items.size(); i += 2) {
                Object value = field.items.get(i + 1).toObject();
                if (value != null) {
                    table.put(String.valueOf(field.items.get(i).toObject()), value);
                }
            }
        }
        return table;
    }

    public Hashtable readTable(Extension field) {
        return toHashtable(field);
    }

    private boolean isList() {
        return format == 0x45 || format == 0xc0 || format == 0xd0;
    }

    private boolean isMap() {
        return format == 0xc1 || format == 0xd1;
    }

    private boolean isText() {
        return (format & 0x0f) == 1 && (format >> 4 == 0xa || format >> 4 == 0xb) || (format & 0x0f) == 3 && format >= 0xa0;
    }

    Object toObject() {
        if (isNull()) {
            return null;
        } else if (format == 0x41 || format == 0x42 || format == 0x56) {
            return getBoolean();
        } else if (format == 0x82) {
            return Double.longBitsToDouble(number());
        } else if (isText()) {
            return getRawText();
        } else if (isMap()) {
            return toHashtable(this);
        } else if (isList()) {
            Vector<Object> list = new Vector<Object>();
            for (Extension item : items) {
                list.add(item == null ? null : item.toObject());
            }
            return list;
        } else if (format == 0xa0 || format == 0xb0) {
            return data;
        }
        return number();
    }

    // ----- encoding

    public byte[] toBytes() {
        return encode();
    }

    public byte[] encodeOutcome() {
        return encode();
    }

    // the encoded values of a list or map, one after the other
    public byte[] encodeBody() {
        ByteBuffer body = new ByteBuffer();
        for (Extension item : items) {
            body.write(item == null ? new byte[] {0x40} : item.encode());
        }
        return body.toByteArray();
    }

    public byte[] encode() {
        ByteBuffer out = new ByteBuffer();
        if (descriptor != null) {
            out.writeByte(0);
            out.write(descriptor.encode());
        }
        int code = format;
        if (isList() || isMap()) {
            byte[] body = encodeBody();
            int count = items.size();
            if (code == 0x45 && count > 0) {
                code = 0xc0;
            }
            if ((code == 0xc0 || code == 0xc1) && (body.length + 1 > 255 || count > 255)) {
                code += 0x10;
            }
            out.writeByte(code);
            if (code == 0xc0 || code == 0xc1) {
                out.writeByte(body.length + 1);
                out.writeByte(count);
            } else if (code != 0x45) {
                out.writeInt(body.length + 4);
                out.writeInt(count);
            }
            out.write(body);
        } else {
            out.writeByte(code);
            int width = code >> 4;
            if (width == 0xa || width == 0xe) {
                out.writeByte(data.length);
            } else if (width == 0xb || width == 0xf) {
                out.writeInt(data.length);
            }
            if (data != null) {
                out.write(data);
            }
        }
        return out.toByteArray();
    }

    // ----- decoding

    public void read(ByteBuffer in) {
        int code = in.readByte() & 0xff;
        descriptor = null;
        if (code == 0) {
            descriptor = new Extension();
            descriptor.read(in);
            code = in.readByte() & 0xff;
        }
        format = code;
        items = new Vector<Extension>();
        data = null;
        switch (code >> 4) {
            case 0x4:
                return;
            case 0x5:
                data = in.readBytes(1);
                return;
            case 0x6:
                data = in.readBytes(2);
                return;
            case 0x7:
                data = in.readBytes(4);
                return;
            case 0x8:
                data = in.readBytes(8);
                return;
            case 0x9:
                data = in.readBytes(16);
                return;
            case 0xa:
                data = in.readBytes(in.readByte() & 0xff);
                return;
            case 0xb:
                data = in.readBytes(in.readInt());
                return;
            case 0xc:
            case 0xd:
                boolean small = code >> 4 == 0xc;
                int size = small ? in.readByte() & 0xff : in.readInt();
                int end = in.position + size;
                int count = small ? in.readByte() & 0xff : in.readInt();
                for (int i = 0; i < count; i++) {
                    Extension item = new Extension();
                    item.read(in);
                    items.add(item);
                }
                if (in.position != end) {
                    throw new CipherException(601, "Malformed frame; invalid compound size.");
                }
                return;
            case 0xe:
                data = in.readBytes(in.readByte() & 0xff);
                return;
            case 0xf:
                data = in.readBytes(in.readInt());
                return;
            default:
                throw new CipherException(601, "Malformed frame; unknown type code " + code + ".");
        }
    }

    // ----- JSON (message annotations)

    public boolean isValid() {
        return valid;
    }

    // makes this value the AMQP form of a JSON text: objects become maps with symbol keys
    public void parseJson(String json) {
        try {
            int[] pos = {0};
            Extension value = parseJsonValue(json, pos);
            skipSpace(json, pos);
            valid = pos[0] == json.length();
            if (valid) {
                copyFrom(value);
            }
        } catch (RuntimeException e) {
            valid = false;
        }
    }

    private static void skipSpace(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) {
            pos[0]++;
        }
    }

    private Extension parseJsonValue(String s, int[] pos) {
        skipSpace(s, pos);
        char c = s.charAt(pos[0]);
        if (c == '{' || c == '[') {
            Extension compound = new Extension();
            compound.format = c == '{' ? 0xc1 : 0xc0;
            char close = c == '{' ? '}' : ']';
            pos[0]++;
            skipSpace(s, pos);
            if (s.charAt(pos[0]) == close) {
                pos[0]++;
                return compound;
            }
            while (true) {
                if (c == '{') {
                    skipSpace(s, pos);
                    compound.items.add(symbolElement(parseJsonString(s, pos)));
                    skipSpace(s, pos);
                    if (s.charAt(pos[0]++) != ':') {
                        throw new IllegalArgumentException("':' expected");
                    }
                }
                compound.items.add(parseJsonValue(s, pos));
                skipSpace(s, pos);
                char next = s.charAt(pos[0]++);
                if (next == close) {
                    return compound;
                } else if (next != ',') {
                    throw new IllegalArgumentException("',' expected");
                }
            }
        } else if (c == '"') {
            return encodeString(parseJsonString(s, pos));
        } else if (s.startsWith("true", pos[0]) || s.startsWith("false", pos[0])) {
            pos[0] += c == 't' ? 4 : 5;
            return encodeBoolean(c == 't');
        } else if (s.startsWith("null", pos[0])) {
            pos[0] += 4;
            return new Extension();
        }
        int start = pos[0];
        while (pos[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos[0])) >= 0) {
            pos[0]++;
        }
        String number = s.substring(start, pos[0]);
        if (number.matches("-?\\d+")) {
            return primitive(0x81, bigEndian(Long.parseLong(number), 8));
        }
        return primitive(0x82, bigEndian(Double.doubleToLongBits(Double.parseDouble(number)), 8));
    }

    private static String parseJsonString(String s, int[] pos) {
        if (s.charAt(pos[0]++) != '"') {
            throw new IllegalArgumentException("'\"' expected");
        }
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = s.charAt(pos[0]++);
            if (c == '"') {
                return sb.toString();
            } else if (c == '\\') {
                char e = s.charAt(pos[0]++);
                if (e == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
                    pos[0] += 4;
                } else {
                    sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            } else {
                sb.append(c);
            }
        }
    }

    // the JSON text of this value; format puts each member on its own indented line
    public String toJson(boolean format) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, format, "");
        return sb.toString();
    }

    private void writeJson(StringBuilder sb, boolean pretty, String indent) {
        if (isMap() || isList()) {
            boolean map = isMap();
            sb.append(map ? '{' : '[');
            String inner = indent + "  ";
            int step = map ? 2 : 1;
            for (int i = 0; i < items.size(); i += step) {
                if (i > 0) {
                    sb.append(',');
                }
                if (pretty) {
                    sb.append('\n').append(inner);
                }
                if (map) {
                    JsonText.quote(items.get(i).getRawText(), sb);
                    sb.append(pretty ? ": " : ":");
                }
                Extension item = items.get(map ? i + 1 : i);
                if (item == null) {
                    sb.append("null");
                } else {
                    item.writeJson(sb, pretty, inner);
                }
            }
            if (pretty && !items.isEmpty()) {
                sb.append('\n').append(indent);
            }
            sb.append(map ? '}' : ']');
            return;
        }
        Object value = toObject();
        if (value instanceof String) {
            JsonText.quote((String) value, sb);
        } else {
            sb.append(value);
        }
    }
}
