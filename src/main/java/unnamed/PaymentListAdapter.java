/*
 * Converts a raw collection of Plata records into Payment2 items, each carrying the payment-type
 * id and type, with the paid value passed twice. A null collection gives an empty vector.
 */
package unnamed;

import java.util.Collection;
import java.util.Vector;

import ro.prinezo.android.foodtablet.dao.Plata;

public final class PaymentListAdapter implements SaleItemsProvider {

    private Collection payments;

    public PaymentListAdapter(Collection payments) {
        this.payments = payments;
    }

    @Override
    public final Vector<Payment2> getItems() {
        Vector<Payment2> list = new Vector<>();
        if (payments != null) {
            for (Object o : payments) {
                // Every element must be a Plata, or the cast throws ClassCastException.
                Plata p = (Plata) o;
                double val = p.getVal_platita();
                Payment2 pay = new Payment2(p.getTip_plata().getId(), val, "", p.getTip_plata().getTipPlata(), "", 0, val);
                list.add(pay);
            }
        }
        return list;
    }
}
