/*
 * Imports coupon cards from a spreadsheet file. onFile reads sheet 0 through a CouponRowHandler,
 * which fills the shared coupons vector and stores the cards through the PromotionManager.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import jxl.read.biff.BiffException;

import ro.prinezo.utils.noarch.Logger;

public final class CouponImporter implements FileCallback {
    final Vector coupons;
    final PromotionManager manager;

    public CouponImporter(final PromotionManager manager, final Vector coupons) {
        super();
        this.manager = manager;
        this.coupons = coupons;
    }

    @Override
    public final void onFile(final File fl) {
        try {
            // IO and spreadsheet format errors are logged and not rethrown, so a bad file leaves
            // the coupons vector as far as the handler had filled it.
            ExcelExporter.readSheet(fl, new CouponRowHandler(this), 0);
        } catch (final IOException exp) {
            Logger.logException(this, exp);
        } catch (final BiffException bfe) {
            Logger.logException(this, bfe);
        }
    }
}
