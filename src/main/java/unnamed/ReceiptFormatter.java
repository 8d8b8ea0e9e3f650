package unnamed;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.restaurant.modules.afisajclientserial.Module;

/**
 * Turns sale events into lines for a customer display. Each event becomes one or more arrays of
 * column strings. Each array is rendered through the module's template for that event type, padded
 * to 40 characters, and queued on the module's message list with a form feed in front. Event types
 * without a case add nothing, and so do arrays whose template returns null.
 */
public final class ReceiptFormatter implements EventListener {
    private Module module;

    /**
     * Constructor
     *
     */
    public ReceiptFormatter(Module _module) {
	super();
	module = _module;
    }

    /**
     * Implementation of event listener interface
     *
     * @param event
     */
    @Override
    public final void onEvent(Event event) {
	Vector dataList = new Vector();
	EventType type = event.type;
	switch (type) {
	    case MENU_ADDED: {
		/**
		 * Formateaza output pt cand utilizatorul adauga articole in
		 * chitanta.
		 */
		ProductRecord2 mr = (ProductRecord2) event.data;
		String denumire = mr.name;
		String _temp[] = {denumire};
		dataList.add(_temp);
		break;
	    }

	    // Columns are name, extra price, unit price and total, in that order; the template for the
	    // event type decides how they are laid out.
	    case SALE_ADDED: {
            /**
             * One item was added, that is event.data points to an OrderLine
             */
            String denumire;
            String pretUnitar;
            String pretExtra;
            String pretTotal;

            OrderLine oi = (OrderLine) event.data;
            denumire = oi.description;
            pretExtra = AppUtils.formatMoney2(oi.extraPrice);
            pretUnitar = AppUtils.formatMoney2(oi.unitPrice);
            pretTotal = AppUtils.formatMoney2(oi.getTotalValue());
            String vals[] =  {denumire, pretExtra, pretUnitar, pretTotal};
            dataList.add(vals);
            break;
        }
        
        // Gives one display line per order line, in vector order; an empty order queues nothing.
        case SALE_SAVED : {
            /**
             * The order was saved, event.data holds its OrderLine lines
             */
            Vector<OrderLine> sale = (Vector<OrderLine>) event.data;
            for (OrderLine oi : sale) {
                String denumire;
                String pretUnitar;
                String pretExtra;
                String pretTotal;

                denumire = oi.description;
                pretExtra = AppUtils.formatMoney2(oi.extraPrice);
                pretUnitar = AppUtils.formatMoney2(oi.unitPrice);
                pretTotal = AppUtils.formatMoney2(oi.getTotalValue());
                String vals[] =  {denumire, pretExtra, pretUnitar, pretTotal};
                dataList.add(vals);
            }
            break;
		}

		case SALE_RETUR:
		// data maps an OrderLine to its removed quantity as a Double. Only the first key the
		// iterator returns is shown, and an empty map returns without queuing anything. The total
		// is unit price times quantity, with no extra price, so 12.5 × 2.0 gives 25.0.
		case SALE_DELETED: {
		    Hashtable data = (Hashtable) event.data;

		    Iterator i = data.keySet()
                    .iterator();
		    if (!i.hasNext())
                return;

		    OrderLine removed = (OrderLine) i.next();

		    String denumire;
	        String pretUnitar;
	        String pretTotal = null;
		    Double cantitate = (Double) data.get(removed);
		
	        denumire = removed.description;
	        pretUnitar = AppUtils.formatMoney2(removed.unitPrice);
	        pretTotal = AppUtils.formatMoney2(removed.unitPrice
	                * cantitate.doubleValue());
	        String vals[] = {denumire, AppUtils.formatMoney2(cantitate), pretUnitar,
	                pretTotal};
	        dataList.add(vals);
	        break;
		}

		case REST: {
		    // event.data must hold the amount as a Double; it is shown as a single money column.
		    String amount = AppUtils.formatMoney2(((Double) event.data).doubleValue());
		    String vals[] = {amount};
		    dataList.add(vals);
		    break;
		}

		case PAYMENT: {
		    Payment2 pay = (Payment2) event.data;

		    PaymentTypeService pts;
		    pts = PaymentTypeService.getInstance();

		    // Two columns: the label of the payment type found by the payment's id, then the
		    // formatted amount.
		    String paymentType = pts.findById(pay.id).label;

		    String amount = AppUtils.formatMoney2(pay.amount);
		    String vals[] = {paymentType, amount};
		    dataList.add(vals);
		    break;
		}

		default:
		    break;
	    }

	    /**
	     * Formateaza coloanele in functie de template, adauga sir de padding si
	     * salveaza linia in coada de mesaje
	     */
	    for (Iterator it = dataList.iterator(); it.hasNext();) {

		String[] str = (String[]) it.next();
		String line = Module.formatResult(module, type, str);
		if (line == null)
        continue;
		// Every rendered line is padded with spaces to a width of 40 and then queued behind a form
		// feed.
		String data = StringUtils.pad(40, line, Character.valueOf(' '), false);

		Module.getMessages(module).add("\f" + data);
	    }
    }
}
