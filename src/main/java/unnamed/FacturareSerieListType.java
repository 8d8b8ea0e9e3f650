/*
 * Gson TypeToken subclass that captures List<FacturareSerieBean>, so the element type survives
 * erasure during deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.ixsanix.facturi.FacturareSerieBean;

final class FacturareSerieListType extends TypeToken<List<FacturareSerieBean>> {
}
