/*
 * Supplies a default barcode made of the barcodePrefix from the AppSettings3 singleton followed by
 * the current text of the form's code field.
 */
package unnamed;

import ro.ixsanix.stocks.gui.StockInput;

/**
 * Supplier
 */
public final class ProductNameSupplier implements BarcodeSource {
    private StockInput stockInput;

    /**
     * Constructor
     */
    public ProductNameSupplier(StockInput stockInput) {
        this.stockInput = stockInput;
    }

    /**
     * Get default
     */
    @Override
    public final String getDefaultBarcode() {
       // For example, a prefix of "20" and the code "1234" give "201234".
       return AppSettings3.getInstance().barcodePrefix + StockInput.getCodeField(stockInput).getText();
    }//end getDefaultBarcode
}//end ProductNameSupplier
