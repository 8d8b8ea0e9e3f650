package ro.ixsanix.contabilitate.export.saganew;

//-------------------------------------------------------------------------
//     Campurile fisierului de iesiri (facturi emise) importat in SAGA
//-------------------------------------------------------------------------

public enum SAGA_IESIRE_FIELDS {
    /**
     * Each constant describes one column of the export record, in the order the columns are
     * written: a type code, a length and a decimal count (as in SAGA_INTRARI_FIELDS).
     */
    NR_IESIRE(16),
    COD(8),
    DATA,
    SCADENT,
    TIP(1),
    TVAI(78, 1, 0),
    DEN_TIP(36),
    DEN_ART(60),
    TVA_ART(78, 2, 0),
    UM(5),
    CANTITATE(78, 20, 3),
    VALOARE(78, 20, 2),
    TVA(78, 20, 2),
    CONT(20),
    GRUPA(16),
    INF_SUPLM(150);

    public int fieldLength;
    public int decimalsCount;
    public byte fieldType;

    /**
     * A constant declared without arguments is a date column of type 'D'.
     */
    SAGA_IESIRE_FIELDS() {
        this('D', 0, 0);
    }

    /**
     * A constant declared with a single argument is a character column of type 'C' with that
     * length.
     */
    SAGA_IESIRE_FIELDS(int fieldLength) {
        this('C', fieldLength, 0);
    }

    SAGA_IESIRE_FIELDS(int fieldType, int length, int decimalsCount) {
        this.fieldLength = length;
        this.decimalsCount = decimalsCount;
        this.fieldType = (byte) fieldType;
    }

    public final byte getFieldType() {
        return fieldType;
    }
}
