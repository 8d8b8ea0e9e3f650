package unnamed;

import java.util.Date;
import java.util.Map;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;

/**
 * <p>
 * 	Incasare registration handler.
 * </p>
 */
final class ClientPaymentRecorder implements PaymentRecordCallback {

	//--- Behaviour --------------------------------------------------------------------------------------
	
	/**
	 * Builds the cash note event data and sends it to the listeners
	 * @param account Account to post to
	 * @param amount Payment amount
	 * @param accountName Account name
	 * @param paymentDate Act date
	 * @param client Client to get invoices from
	 */
	@Override
	public final void recordPayment(String account, double amount,
			String accountName, Date paymentDate, Client client) {
		// The date is formatted with the Romanian pattern and the amount with two decimals before
		// being built into the event data, so listeners receive display strings rather than raw
		// values.
		Map eventData = NirService.getInstance().buildCashNodeData(
				account, accountName, 
				Formatters.DATE_FORMAT_RO.format(paymentDate), 
				AppUtils.formatMoney2(amount), 
				client.toString(), 
		"");
		
		// The client id travels as an extra key next to the display text, letting listeners tell
		// apart clients whose names print alike.
		eventData.put("id_client_key", client.getId());
		
		// Event code 98 is what listeners match on; changing it detaches every subscriber to this
		// payment event.
		AppSingleton.getInstance().notifyObjectListeners(
				98, eventData);
	} //	end recordPayment	
	
} //	end class definition
