package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Writes a dBase III table (the .dbf files Saga and the fiscal printers import): set the fields,
 * add the records, then write everything to a stream. Character fields are padded with blanks,
 * numbers are right aligned with the field's decimals, dates are yyyyMMdd and logical values T/F.
 */
public class SagaWriter {
    private static final Charset CHARSET = Charset.forName("ISO-8859-1");

    private DbfField[] fields = new DbfField[0];
    private Vector<Object[]> records = new Vector<Object[]>();

    public final void setFields(DbfField[] fields) {
        this.fields = fields;
    }

    public final void addRecord(Object[] values) {
        if (values == null || values.length != fields.length) {
            throw new DbfException("record has " + (values == null ? 0 : values.length)
                    + " values for " + fields.length + " fields");
        }
        records.add(values);
    }

    public final void writeRecord(Object[] values) {
        addRecord(values);
    }

    public final void writeRow(Object[] values) {
        addRecord(values);
    }

    public final void writeTo(OutputStream out) throws IOException {
        write(out);
    }

    /**
     * Writes the header, the field descriptors and the records, then the end of file mark.
     */
    public final void write(OutputStream out) throws IOException {
        int recordLength = 1;
        for (DbfField field : fields) {
            recordLength += field.length;
        }
        int headerLength = 32 + 32 * fields.length + 1;

        byte[] header = new byte[32];
        header[0] = 0x03;
        Calendar now = Calendar.getInstance();
        header[1] = (byte) (now.get(Calendar.YEAR) - 1900);
        header[2] = (byte) (now.get(Calendar.MONTH) + 1);
        header[3] = (byte) now.get(Calendar.DAY_OF_MONTH);
        putInt(header, 4, records.size());
        putShort(header, 8, headerLength);
        putShort(header, 10, recordLength);
        out.write(header);

        for (DbfField field : fields) {
            byte[] descriptor = new byte[32];
            byte[] name = field.name.getBytes(CHARSET);
            System.arraycopy(name, 0, descriptor, 0, Math.min(name.length, 10));
            descriptor[11] = field.type;
            descriptor[16] = (byte) field.length;
            descriptor[17] = (byte) field.decimalCount;
            out.write(descriptor);
        }
        out.write(0x0D);

        for (Object[] record : records) {
            out.write(' ');
            for (int i = 0; i < fields.length; i++) {
                out.write(encode(fields[i], record[i]));
            }
        }
        out.write(0x1A);
        out.flush();
    }

    private static byte[] encode(DbfField field, Object value) {
        String text;
        boolean rightAlign = false;
        switch (field.type) {
            case 'N':
            case 'F':
                rightAlign = true;
                if (value == null) {
                    text = "";
                } else if (value instanceof Number) {
                    text = new BigDecimal(((Number) value).toString()).setScale(field.decimalCount, RoundingMode.HALF_UP).toPlainString();
                } else {
                    text = value.toString().trim();
                }
                break;
            case 'D':
                if (value instanceof Date) {
                    text = new SimpleDateFormat("yyyyMMdd").format((Date) value);
                } else {
                    text = value == null ? "" : value.toString();
                }
                break;
            case 'L':
                if (value instanceof Boolean) {
                    text = ((Boolean) value).booleanValue() ? "T" : "F";
                } else {
                    text = value == null ? "?" : value.toString();
                }
                break;
            default:
                text = value == null ? "" : value.toString();
                break;
        }
        byte[] raw = text.getBytes(CHARSET);
        byte[] cell = new byte[field.length];
        java.util.Arrays.fill(cell, (byte) ' ');
        int length = Math.min(raw.length, cell.length);
        if (rightAlign && raw.length > cell.length) {
            // a number wider than its field is marked as overflow, like dBase does
            java.util.Arrays.fill(cell, (byte) '*');
        } else if (rightAlign) {
            System.arraycopy(raw, raw.length - length, cell, cell.length - length, length);
        } else {
            System.arraycopy(raw, 0, cell, 0, length);
        }
        return cell;
    }

    private static void putInt(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
        buffer[offset + 2] = (byte) (value >> 16);
        buffer[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] buffer, int offset, int value) {
        buffer[offset] = (byte) value;
        buffer[offset + 1] = (byte) (value >> 8);
    }
}
