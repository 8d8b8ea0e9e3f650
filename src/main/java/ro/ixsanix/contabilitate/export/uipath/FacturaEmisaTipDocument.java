package ro.ixsanix.contabilitate.export.uipath;

/**
 * Kind of an issued document in the accounting exports (UiPath, Saga): a fiscal receipt with or
 * without the client's fiscal code, or an invoice with or without a fiscal receipt behind it.
 * The code is what the UiPath templates get for %%tip_document%%.
 */
public enum FacturaEmisaTipDocument {
    BON_FISCAL_CU_CUI("BFC"),
    FACTURA_CU_BON_FISCAL("FBF"),
    FACTURA_FARA_BON_FISCAL("F"),
    BON_FISCAL_FARA_CUI("BF");

    private final String cod;

    FacturaEmisaTipDocument(String cod) {
        this.cod = cod;
    }

    public String getCod() {
        return cod;
    }
}
