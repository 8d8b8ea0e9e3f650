/*
 * Describes each column of an entries export as a constant that carries a type code, a width and a
 * decimal count, and offers two ordered column lists. The no-argument constructor gives a date
 * column, the one-argument constructor a character column of that width, and the three-argument
 * constructor sets all three values directly. facturaRomaniaValues lists the domestic invoice
 * columns, while facturaImportValues lists every constant with the import-only columns placed
 * among them.
 */
package ro.ixsanix.contabilitate.export.saganew;

import java.util.ArrayList;
import java.util.List;

//-------------------------------------------------------------------------
//     Campuri comune facturilor din Romania si celor de import
//-------------------------------------------------------------------------

public enum SAGA_INTRARI_FIELDS {
    NR_NIR(16),
    NR_INTRARE(16),
    GESTIUNE(4),
    DEN_GEST(24),
    COD(8),
    DATA,
    SCADENT,
    TIP(1),
    TVAI(78, 1, 0),
    COD_ART(16),
    DEN_TIP(36),
    DEN_ART(60),
    TVA_ART(78, 2, 0),
    UM(5),
    /**
     * Worked example: CANTITATE stores type code 78, length 20 and 3 decimals, while CURS below
     * keeps 4 decimals at the same length.
     */
    CANTITATE(78, 20, 3),
    VALOARE(78, 20, 2),
    TVA(78, 20, 2),
    CONT(20),
    PRET_VANZ(78, 20, 4),
    GRUPA(16),
    TIP_DED(3),
    //-------------------------------------------------------------------------
    //     Campuri folosite doar la facturile de import
    //-------------------------------------------------------------------------
    TIP_O(3),
    COD_VALUTA(3),
    CURS(78, 20, 4),
    TAXA(78, 20, 4),
    COMISION(78, 20, 4),
    ACCIZE(78, 20, 4),
    TEXT_SUPL(150);

    /**
     * These fields are public and mutable, like the setters below, so a change alters the enum
     * constant itself and every later user of that constant sees it.
     */
    public int fieldLength;
    public int decimalsCount;
    public byte fieldType;

    /**
     * Used by DATA and SCADENT, giving type 'D' with length and decimals left at 0.
     */
    SAGA_INTRARI_FIELDS() {
        this('D', 0, 0);
    }

    /**
     * Character column: NR_NIR becomes type 'C', length 16, 0 decimals.
     */
    SAGA_INTRARI_FIELDS(int fieldLength) {
        this('C', fieldLength, 0);
    }

    /**
     * The type arrives as an int so that both char literals and 78 fit, and it is narrowed to a
     * byte.
     */
    SAGA_INTRARI_FIELDS(int fieldType, int length, int decimalsCount) {
        this.fieldLength = length;
        this.decimalsCount = decimalsCount;
        this.fieldType = (byte) fieldType;
    }

    public final int getFieldLength() {
        return fieldLength;
    }

    public final void setFieldLength(int fieldLength) {
        this.fieldLength = fieldLength;
    }

    public final int getDecimalsCount() {
        return decimalsCount;
    }

    public final void setDecimalsCount(int decimalsCount) {
        this.decimalsCount = decimalsCount;
    }

    public final byte getFieldType() {
        return fieldType;
    }

    public final void setFieldType(byte fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Returns a new list on each call, so callers may change it; it holds the 21 constants
     * declared before TIP_O, in declaration order.
     */
    public static List<SAGA_INTRARI_FIELDS> facturaRomaniaValues() {
        List<SAGA_INTRARI_FIELDS> result;
        (result = new ArrayList<>()).add(NR_NIR);
        result.add(NR_INTRARE);
        result.add(GESTIUNE);
        result.add(DEN_GEST);
        result.add(COD);
        result.add(DATA);
        result.add(SCADENT);
        result.add(TIP);
        result.add(TVAI);
        result.add(COD_ART);
        result.add(DEN_TIP);
        result.add(DEN_ART);
        result.add(TVA_ART);
        result.add(UM);
        result.add(CANTITATE);
        result.add(VALOARE);
        result.add(TVA);
        result.add(CONT);
        result.add(PRET_VANZ);
        result.add(GRUPA);
        result.add(TIP_DED);
        return result;
    }

    /**
     * Holds all 28 constants once, in layout order rather than declaration order: TIP_O follows
     * TIP, COD_VALUTA and CURS follow TVAI, TAXA, COMISION and ACCIZE sit between VALOARE and TVA,
     * and TEXT_SUPL comes last.
     */
    public static List<SAGA_INTRARI_FIELDS> facturaImportValues() {
        List<SAGA_INTRARI_FIELDS> result;
        (result = new ArrayList<>()).add(NR_NIR);
        result.add(NR_INTRARE);
        result.add(GESTIUNE);
        result.add(DEN_GEST);
        result.add(COD);
        result.add(DATA);
        result.add(SCADENT);

        result.add(TIP);
        result.add(TIP_O);
        result.add(TVAI);
        result.add(COD_VALUTA);
        result.add(CURS);

        result.add(COD_ART);
        result.add(DEN_TIP);
        result.add(DEN_ART);
        result.add(TVA_ART);
        result.add(UM);
        result.add(CANTITATE);
        result.add(VALOARE);

        result.add(TAXA);
        result.add(COMISION);
        result.add(ACCIZE);

        result.add(TVA);
        result.add(CONT);
        result.add(PRET_VANZ);

        result.add(GRUPA);
        result.add(TIP_DED);
        result.add(TEXT_SUPL);
        return result;
    }
}
