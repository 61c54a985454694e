package RenraFen;

import java.nio.charset.Charset;
import java.util.Date;

/**
 * Conversions between JDBC type codes, MySQL column types and the MySQL binary encoding.
 */
class ColumnTypes {
    public static final DateValue EPOCH =
            new DateValue(1970, 1, 1, 0, 0, 0);

    /**
     * Converts from the JDBC type to a column definition.
     *
     * @param jdbcType The jdbc data type.
     * @param length   The service defined length
     * @param precision The precision
     * @param scale    The scale
     * @param longStringsAsText when true, strings longer than 512 characters become TEXT
     * @return The column definition.
     */
    public static String toColumnDefinition(int jdbcType, int length, int precision, int scale, Boolean longStringsAsText) {
        if (jdbcType == 12) {
            // long text fields get the TEXT type
            if (longStringsAsText && length > 512) {
                return "TEXT";
            }

            return String.format("varchar(%d)", length);
        } else if (jdbcType == 8) {
            return "double";
        } else if (jdbcType == 3) {
            return StringUtils.format("decimal({0},{1})", false, precision, scale);
        } else if (jdbcType == 4 || jdbcType == 5) {
            return "int";
        } else if (jdbcType == -5) {
            return "bigint";
        } else if (jdbcType == 91) {
            return "date";
        } else if (jdbcType == 93) {
            return "datetime";
        } else if (jdbcType == 16) {
            return "tinyint";
        } else if (jdbcType == -2) {
            return "binary(" + length + ")";
        } else if (jdbcType == -3 || jdbcType == -4) {
            return "varbinary(" + length + ")";
        }

        return "TEXT";
    }

    /**
     * Converts from the jdbc type to a mysql column type.
     *
     * @param jdbcType The jdbc column type.
     * @param width   Receives the precision and scale, -1 where none applies
     * @return The database column type
     */
    public static String toColumnType(int jdbcType, int[] width) {
        if (jdbcType == 12) {
            width[0] = -1;
            width[1] = -1;
            return "varchar";
        } else if (jdbcType == 8) {
            width[0] = 10;
            width[1] = 5;
            return "double";
        } else if (jdbcType == 3) {
            width[0] = 10;
            width[1] = 5;
            return "decimal";
        } else if (jdbcType == 4) {
            width[0] = 10;
            width[1] = 0;
            return "int";
        } else if (jdbcType == 5) {
            width[0] = 5;
            width[1] = 0;
            return "smallint";
        } else if (jdbcType == -5) {
            width[0] = 19;
            width[1] = 0;
            return "bigint";
        } else if (jdbcType == -6) {
            width[0] = 3;
            width[1] = 0;
            return "tinyint";
        } else if (jdbcType == 91) {
            width[0] = -1;
            width[1] = -1;
            return "date";
        } else if (jdbcType == 93) {
            width[0] = -1;
            width[1] = -1;
            return "datetime";
        } else if (jdbcType == 92) {
            width[0] = -1;
            width[1] = -1;
            return "time";
        } else if (jdbcType == 16) {
            width[0] = 1;
            width[1] = -1;
            return "TINYINT";
        } else if (jdbcType == -2) {
            return "binary";
        } else if (jdbcType == -3 || jdbcType == -4) {
            return "varbinary";
        }

        return "TEXT";
    }

    /**
     * Converts from the jdbc data type to a mysql data type.
     *
     * @param jdbcType The jdbc data type.
     * @return The corresponding MySQL data type.
     */
    public static int toMySqlType(int jdbcType) {
        switch (jdbcType) {
            case -3:
            case -2:
            case 2004:
                // Binary data
                return 252;
            case -6:
                // TINYINT (MySQL)
                return 1;
            case 5:
                // SMALLINT (MySQL)
                return 2;
            case 4:
                // INTEGER (MySQL)
                return 3;
            case 6:
                // FLOAT (MySQL)
                return 4;
            case 16:
                return 1;
            case 91:
                return 10;
            case 93:
                return 7;
            case -5:
                // BIGINT (MySQL)
                return 8;
            case 3:
                // DECIMAL (MySQL)
                return 0;
            case 8:
                // DOUBLE (MySQL)
                return 5;
            case 12:
            case 2000:
            case 66647:
                // VAR_STRING (MySQL)
                return 253;
            case 92:
                return 11;
            default:
                return 253;

        }
    }

    /**
     * Converts from the data type name to a mysql data type.
     *
     * @param name The data type name.
     * @return The corresponding MySQL data type.
     */
    public static int fromTypeName(String name) {
        // return the MySQL type for a data type name
        String typeName = name.toUpperCase();

        if (typeName.startsWith("SYSTEM.")) {
            // drop the "SYSTEM." prefix if present
            typeName = typeName.substring(7);
        }

        if (typeName.equals("STRING")) {
            // VAR_STRING (MySQL)
            return 253;
        } else if (typeName.equals("DOUBLE")) {
            // DOUBLE (MySQL)
            return 5;
        } else if (typeName.equals("INT") || typeName.equals("INT32") || typeName.equals("INTEGER")) {
            // INTEGER (MySQL)
            return 3;
        } else if (typeName.equals("LONG")) {
            // BIGINT (MySQL)
            return 8;
        } else if (typeName.equals("DATE")) {
            // DATE (MySQL)
            return 10;
        } else if (typeName.equals("DATETIME")) {
            // DATETIME (MySQL)
            return 12;
        } else if (typeName.equals("TIMESTAMP")) {
            // TIMESTAMP (MySQL)
            return 7;
        } else if (typeName.equals("BOOLEAN") || typeName.equals("BIT")) {
            // TINYINT (MySQL)
            return 1;
        } else if (typeName.equals("FLOAT")) {
            // FLOAT (MySQL)
            return 4;
        } else if (typeName.equals("SHORT") || typeName.equals("INT16")) {
            // SMALLINT (MySQL)
            return 2;
        } else if (typeName.equals("TIME")) {
            // TIME (MySQL)
            return 11;
        } else if (typeName.equals("DECIMAL")) {
            // DECIMAL (MySQL)
            return 0;
        } else {
            // VAR_STRING (MySQL). default type...
            return 253;
        }
    }

    /**
     * Write the value stored in the specified column to the specified output stream, using the
     * MySQL binary encoding.
     *
     * @param type   The type of column.
     * @param out    The output stream to write the serialized data to.
     * @param enc    The character encoding to use for string to binary conversion.
     * @param index  The column index
     * @param cursor The cursor to read the data from.
     */
    public static void writeBinaryValue(int type, PacketWriter out, Charset enc,
                                     int index, QueryResultCursor cursor) throws Exception {
        Object value = cursor.getObject(index);

        if (value == null) {
            // null columns are not written in the binary protocol
            return;
        }

        switch (type) {
            case 0:
                // DECIMAL (0)
                String tmpStr = cursor.getString(-1, index);
                StringCodec.writeString(out, tmpStr, enc);
                break;
            case 1:
                // TINYINT (1)
                if (value instanceof Boolean) {
                    if (((Boolean) value).booleanValue()) {
                        out.writeByte(1);
                    } else {
                        out.writeByte(0);
                    }
                } else {
                    out.writeByte(((Byte) value).byteValue());
                }
                break;
            case 2:
                // SMALLINT (2)
                out.writeShort(((Integer) value).intValue());
                break;
            case 3:
                // INTEGER (3)
                out.writeInt(((Integer) value).intValue());
                break;
            case 4:
                // FLOAT (4)
                out.writeFloat(((Float) value).floatValue());
                break;
            case 5:
                // DOUBLE (5)
                out.writeDouble(((Double) value).doubleValue());
                break;
            case 6:
                // NULL (6)
                // ignore
                break;
            case 7:
                // TIMESTAMP (7)
            case 12:
                // DATETIME (12)
            case 10:
                // DATE(10)
            case 11:
                // type = TIME (11)
                DateValue val = null;
                if (value instanceof DateValue) {
                    val = (DateValue) value;
                } else if (value instanceof Date) {
                    val = new DateValue((Date) value);
                }

                if (val == null) {
                    break;
                }

                if (type == 10) // DATE
                {
                    out.writeByte(4);
                    out.writeShort(val.getYear());
                    out.writeByte(val.getMonth());
                    out.writeByte(val.getDay());
                } else if (type == 11) // TIME
                {
                    out.writeByte(12);
                    byte[] zero = new byte[5];
                    out.writeBytes(zero);
                    out.writeByte(val.getHour());
                    out.writeByte(val.getMinute());
                    out.writeByte(val.getSecond());
                    out.writeInt(val.getFraction());
                } else {
                    // DATETIME || TIMESTAMP written as DATETIME
                    out.writeByte(11);
                    out.writeShort(val.getYear());
                    out.writeByte(val.getMonth());
                    out.writeByte(val.getDay());
                    out.writeByte(val.getHour());
                    out.writeByte(val.getMinute());
                    out.writeByte(val.getSecond());
                    out.writeInt(val.getFraction());
                }
                break;
            case 8:
                // LONGLONG (8)
                out.writeLong(((Long) value).longValue());
                break;
            case 15: // VARCHAR
            case 252: // BLOB
            case 253: // VAR_STRING
            case 254: // STRING
                String s = (String) value;
                StringCodec.writeString(out, s, enc);
                break;
            default:
                // the error messages says it all
                throw new UnsupportedTypeException(
                        "MySql data type " + type + " is not supported in binary protocol.");
        }
    }

    /**
     * Parse MySQL binary protocol data into a value.
     *
     * @param columnType The MySQL column type.
     * @param data       The data to parse, shall not be null.
     * @param charset    The character set to use for string conversions.
     * @return The column value, or null if it cannot be read.
     */
    public static Object readBinaryValue(int columnType, PacketReader data,
                                    Charset charset) {
        try {
            switch (columnType) {
                case 1: // TINY
                    // returns unsigned byte value
                    return data.readByte();
                case 2: // SHORT
                    // returns unsigned integer
                    return data.readShort();
                case 3: // LONG
                    // returns unsigned integer
                    return data.readInt();
                case 4: // FLOAT
                    return PacketReader.toFloat(data.readBytes(4));
                case 5: // DOUBLE
                    return PacketReader.toDouble(data.readBytes(8));
                case 6: // NULL
                    return null;
                case 8: // LONGLONG
                    // returns unsigned long
                    return data.readLong();
                case 10: // DATE
                {
                    data.readByte(); // length
                    int arrayLength = data.readShort();
                    int month = data.readByte();
                    int day = data.readByte();
                    return new DateValue(arrayLength, month, day);
                }
                case 12: // DATETIME
                case 7: // TIMESTAMP
                {
                    data.readByte(); // length
                    int arrayLength = data.readShort();
                    int month = data.readByte();
                    int day = data.readByte();
                    int hours = data.readByte();
                    int timezoneCode = data.readByte();
                    int error = data.readByte();
                    data.readInt(); // fraction of a second, ignored
                    return new DateValue(arrayLength, month, day, hours, timezoneCode, error);
                }
                case 11: // TIME
                {
                    data.readByte(); // length
                    data.readBytes(5); // reserved
                    int hours = data.readByte();
                    int timezoneCode = data.readByte();
                    int error = data.readByte();
                    data.readInt(); // fraction of a second, ignored
                    return new DateValue(1970, 1, 1, hours, timezoneCode, error);
                }
                case 15: // VARCHAR
                case 252: // BLOB
                case 253: // VAR_STRING
                case 254: // STRING
                    return StringCodec.readString(data, charset);
                default:
                    return null;

            }
        } catch (Exception ex) {
            // return null
        }

        return null;
    }

    /**
     * Converts the raw string value for the specified column type.
     *
     * @param columnType The MySQL column type.
     * @param value      The raw string value to convert.
     * @return The converted value or null if the value is null or empty for a non-string type.
     */
    public static String convertValue(int columnType, String value)
            throws RecordException {
        if (value == null) {
            return null;
        } else if (value.length() <= 0 && columnType != 254 &&
                columnType != 253 && columnType != 15) {
            return null;
        }

        switch (columnType) {
            case 1:
                if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                    return value.equalsIgnoreCase("true") ? "1" : "0";
                }

                return value;
            case 10:
                return parseDate(value, null, EPOCH).toDateString();
            case 12: // DATETIME
                return parseDate(value, null, EPOCH).toDateTimeString();
            case 16:
                return (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1")) ? "1" : "0";
            default:
                // not doing any conversion
                return value;
        }
    }

    /**
     * Parses a date value.
     *
     * @param value        The string date value to convert.
     * @param pattern      An optional pattern for parsing the date.
     * @param defaultValue The default date to return if the date cannot be parsed.
     */
    public static DateValue parseDate(String value, String pattern,
                                         DateValue defaultValue) {
        DateValue dtValue = null;

        try {
            // try to use a provided pattern on the date. If none is available, then parse it as
            // a full date/time.
            if (pattern == null || pattern.length() <= 0) {
                dtValue = DateValue.parse(value);
            } else {
                dtValue = DateValue.parseWithPattern(value, pattern);
            }
        } catch (Exception ex) {
            dtValue = defaultValue;
        }

        return dtValue;
    }
}
