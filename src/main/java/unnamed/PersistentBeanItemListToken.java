/*
 * Gson type token that keeps List<PersistentBeanItem> as the target type, so a JSON list
 * deserializes into that element type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import ro.prinezo.cashkiosk.PersistentBeanItem;

public final class PersistentBeanItemListToken extends TypeToken<List<PersistentBeanItem>> {
}
