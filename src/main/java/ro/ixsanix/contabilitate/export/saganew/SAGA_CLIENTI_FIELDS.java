package ro.ixsanix.contabilitate.export.saganew;

//-------------------------------------------------------------------------
//     Campurile fisierului de clienti importat in SAGA
//-------------------------------------------------------------------------

public enum SAGA_CLIENTI_FIELDS {
    /**
     * Each constant describes one column of the DBF file SAGA imports, in the order the columns are
     * written: a type code, a length and a decimal count (as in SAGA_INTRARI_FIELDS).
     */
    COD(8),
    DENUMIRE(48),
    COD_FISCAL(13),
    ANALITIC(16),
    JUDET(36),
    IS_TVA(78, 1, 0),
    TARA(2),
    LOCALITATE(46);

    public int fieldLength;
    public int decimalsCount;
    public byte fieldType;

    /**
     * A constant declared without arguments is a date column of type 'D'.
     */
    SAGA_CLIENTI_FIELDS() {
        this('D', 0, 0);
    }

    /**
     * A constant declared with a single argument is a character column of type 'C' with that
     * length.
     */
    SAGA_CLIENTI_FIELDS(int fieldLength) {
        this('C', fieldLength, 0);
    }

    SAGA_CLIENTI_FIELDS(int fieldType, int length, int decimalsCount) {
        this.fieldLength = length;
        this.decimalsCount = decimalsCount;
        this.fieldType = (byte) fieldType;
    }

    public final byte getFieldType() {
        return fieldType;
    }
}
