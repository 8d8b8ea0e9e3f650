/*
 * Implements BarcodeLookup by handing each lookup to the shared ProductBarcodeClientLogic
 * instance.
 */
package unnamed;

import java.util.List;

import ro.ixsanix.restaurant.modules.productbarcodeclient.ProductBarcodeClientLogic;
import ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean;

public final class BarcodeLookup2 implements BarcodeLookup
{
    /**
     * Do barcode lookup.
     *
     * @param barcode
     *
     * @return searched barcodes
     */
    @Override
    public final List<ProductBarcodeBean> findBarcodes(String barcode)
    {
        // The barcode string is passed unchanged, and the returned list comes straight from the
        // client logic.
        return ProductBarcodeClientLogic.getInstance().lookupBarcode(barcode);
    }
}
