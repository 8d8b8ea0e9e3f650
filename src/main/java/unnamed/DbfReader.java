package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a dBase (DBF) table from a stream: the header with the field list when built, then one
 * record at a time. Deleted records are skipped.
 */
public final class DbfReader {

    /** The table header: the fields in file order. */
    public static final class Header {
        public DbfField[] fields;
        int recordCount;
        int headerLength;
        int recordLength;
    }

    public Header header;
    public boolean closed = true;
    private DataInputStream in;

    public DbfReader(InputStream stream) throws IOException {
        this.in = new DataInputStream(stream);
        this.header = readHeader(this.in);
        this.closed = false;
    }

    private static Header readHeader(DataInputStream in) throws IOException {
        Header h = new Header();
        in.readByte(); // version
        in.skipBytes(3); // date of last update
        h.recordCount = LoggerFactory$1.readLittleEndianInt(in);
        h.headerLength = LoggerFactory$1.readLittleEndianShort(in) & 0xFFFF;
        h.recordLength = LoggerFactory$1.readLittleEndianShort(in) & 0xFFFF;
        in.skipBytes(20);
        int read = 32;
        List<DbfField> fields = new ArrayList<DbfField>();
        // Field descriptors of 32 bytes follow until the 0x0D terminator.
        while (true) {
            byte first = in.readByte();
            read++;
            if (first == 0x0D) {
                break;
            }
            byte[] descriptor = new byte[32];
            descriptor[0] = first;
            in.readFully(descriptor, 1, 31);
            read += 31;
            int nameLength = 0;
            while (nameLength < 11 && descriptor[nameLength] != 0) {
                nameLength++;
            }
            DbfField field = new DbfField();
            field.setName(new String(descriptor, 0, nameLength, "ISO-8859-1").trim());
            field.setType(descriptor[11]);
            field.setLength(descriptor[16] & 0xFF);
            field.setDecimalCount(descriptor[17] & 0xFF);
            fields.add(field);
        }
        // Some writers leave bytes between the terminator and the first record.
        if (h.headerLength > read) {
            in.skipBytes(h.headerLength - read);
        }
        h.fields = fields.toArray(new DbfField[fields.size()]);
        return h;
    }

    /**
     * Returns the values of the next record, one per field: String for character fields, Double
     * for numeric ones (null when blank), Boolean for logical ones and Date for dates; null at the
     * end of the table.
     */
    public Object[] readRecord() throws IOException {
        if (closed) {
            throw new IOException("Source is not open");
        }
        while (true) {
            int flag;
            try {
                flag = in.readUnsignedByte();
            } catch (EOFException e) {
                return null;
            }
            if (flag == 0x1A) {
                return null;
            }
            Object[] record = new Object[header.fields.length];
            for (int i = 0; i < header.fields.length; i++) {
                DbfField field = header.fields[i];
                byte[] raw = new byte[field.length];
                in.readFully(raw);
                record[i] = decode(field.type, raw);
            }
            // '*' marks a deleted record.
            if (flag != '*') {
                return record;
            }
        }
    }

    private static Object decode(byte type, byte[] raw) throws IOException {
        String text = new String(raw, "ISO-8859-1");
        switch (type) {
            case 'N':
            case 'F': {
                String number = new String(LoggerFactory$1.trimLeftSpaces(raw), "ISO-8859-1").trim();
                if (number.length() == 0 || number.startsWith("?")) {
                    return null;
                }
                try {
                    return Double.valueOf(number);
                } catch (NumberFormatException e) {
                    throw new IOException("Invalid number \"" + number + "\"");
                }
            }
            case 'L': {
                char c = text.length() > 0 ? Character.toUpperCase(text.charAt(0)) : '?';
                if (c == 'Y' || c == 'T') {
                    return Boolean.TRUE;
                }
                if (c == 'N' || c == 'F') {
                    return Boolean.FALSE;
                }
                return null;
            }
            case 'D': {
                String date = text.trim();
                if (date.length() < 8) {
                    return null;
                }
                try {
                    return new SimpleDateFormat("yyyyMMdd").parse(date);
                } catch (ParseException e) {
                    return null;
                }
            }
            default:
                return text.trim();
        }
    }
}
