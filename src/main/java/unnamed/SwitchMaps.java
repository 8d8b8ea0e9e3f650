/*
 * Static lookup tables that map enum constants to small case numbers, indexed by ordinal, for
 * price types, import columns, order types and stock import types. Each table is sized to its
 * enum's values and filled once, when the class loads. A mapped constant gets 1, 2 or 3, and
 * unmapped slots stay 0.
 */
package unnamed;

import ro.ixsanix.stocks.StockLogic;

public final class SwitchMaps {
    public static final int[] $SwitchMap$ro$ixsanix$stocks$StockLogic$STOCK_IMPORT_TYPE;
    private static int[] comandaTypeMap;
    public static final int[] $SwitchMap$unnamed$ImportColumn;
    public static final int[] $SwitchMap$unnamed$PriceType = new int[PriceType.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves that slot
        // 0 and the other slots still get filled.
        try {
            // Example: the slot at PRET_ACHIZITIE_FARA_TVA's ordinal holds 1, and the slot at
            // PRET_VANZARE_CU_TVA's holds 2, whatever those ordinals are.
            $SwitchMap$unnamed$PriceType[PriceType.PRET_ACHIZITIE_FARA_TVA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$PriceType[PriceType.PRET_VANZARE_CU_TVA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        // Each array is created before it is filled, since the final public fields have to be
        // assigned in this block.
        $SwitchMap$unnamed$ImportColumn = new int[ImportColumn.values().length];

        try {
            $SwitchMap$unnamed$ImportColumn[ImportColumn.barcode.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$ImportColumn[ImportColumn.name.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$unnamed$ImportColumn[ImportColumn.qty.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        comandaTypeMap = new int[StockLogic.COMANDA_TYPE.values().length];

        try {
            comandaTypeMap[StockLogic.COMANDA_TYPE.EFECTUAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            comandaTypeMap[StockLogic.COMANDA_TYPE.COMANDA_FERMA.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        $SwitchMap$ro$ixsanix$stocks$StockLogic$STOCK_IMPORT_TYPE = new int[StockLogic.STOCK_IMPORT_TYPE.values().length];

        try {
            $SwitchMap$ro$ixsanix$stocks$StockLogic$STOCK_IMPORT_TYPE[StockLogic.STOCK_IMPORT_TYPE.ADD_ALWAYS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$ro$ixsanix$stocks$StockLogic$STOCK_IMPORT_TYPE[StockLogic.STOCK_IMPORT_TYPE.UPDATE_BY_NAME_AND_PRICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$ro$ixsanix$stocks$StockLogic$STOCK_IMPORT_TYPE[StockLogic.STOCK_IMPORT_TYPE.UPDATE_BY_NAME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

    }
}
