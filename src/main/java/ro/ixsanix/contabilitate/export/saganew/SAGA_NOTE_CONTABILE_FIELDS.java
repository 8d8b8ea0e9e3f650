package ro.ixsanix.contabilitate.export.saganew;

//-------------------------------------------------------------------------
//     Campurile fisierului de note contabile (monetar) importat in SAGA
//-------------------------------------------------------------------------

public enum SAGA_NOTE_CONTABILE_FIELDS {
    /**
     * Each constant describes one column of the DBF file SAGA imports, in the order the columns are
     * written: a type code, a length and a decimal count (as in SAGA_INTRARI_FIELDS).
     */
    NDP(16),
    CONT_D(20),
    CONT_C(20),
    SUMA(78, 15, 2),
    CURS(78, 15, 4),
    SUMA_VAL(78, 14, 2),
    DATA,
    EXPLICATIE(48),
    NR_DOC(16);

    public int fieldLength;
    public int decimalsCount;
    public byte fieldType;

    /**
     * A constant declared without arguments is a date column of type 'D'.
     */
    SAGA_NOTE_CONTABILE_FIELDS() {
        this('D', 0, 0);
    }

    /**
     * A constant declared with a single argument is a character column of type 'C' with that
     * length.
     */
    SAGA_NOTE_CONTABILE_FIELDS(int fieldLength) {
        this('C', fieldLength, 0);
    }

    SAGA_NOTE_CONTABILE_FIELDS(int fieldType, int length, int decimalsCount) {
        this.fieldLength = length;
        this.decimalsCount = decimalsCount;
        this.fieldType = (byte) fieldType;
    }

    public final byte getFieldType() {
        return fieldType;
    }

    public final int getFieldLength() {
        return fieldLength;
    }
}
