/*
 * Builds the list of payment types offered on the PDA. When the configured id string fails
 * Validators.correctString, it takes every known payment type that has a valid ECR mapping.
 * Otherwise it looks up each comma-separated name in order and keeps the ones found.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

final class ProductProvider implements EntryProvider
{
    /**
     * Get the list of payment types available on the PDA.
     *
     * @return the payment types
     */
    @Override 
    public final List<PaymentType> getProducts()
    {
        List elements = new Vector();
        String paymentIds = AppSettings2.getInstance().paymentTypeIds;
        if (Validators.correctString(paymentIds) == false) {
            Collection list = PaymentTypeService.getInstance().findAll();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                PaymentType item = (PaymentType) it.next();
                // Types without a valid ecrMapping are skipped.
                if (Validators.correctString(item.ecrMapping) == false) {
                    continue;
                }
                elements.add(item);
            }
        } else {
            // Names are looked up in the order given, e.g. two names separated by a comma give two
            // lookups, and unknown names are dropped.
            Vector<String> items = NumberParser.splitByChar(paymentIds, ',');
            for (int i = 0; i < items.size(); i++) {
                String name = items.elementAt(i);
                PaymentType item = PaymentTypeService.getInstance().findByName(name);
                if (item == null) {
                    continue;
                }
                elements.add(item);
            }
        }
        return elements;
    }
}
