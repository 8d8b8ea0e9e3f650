package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;

/**
 * Carries the generic List type past erasure so Gson can deserialize the received-invoice list.
 */
public final class IncomingInvoiceListType extends TypeToken<List<IncomingInvoice>> {

}
