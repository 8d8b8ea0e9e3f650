/*
 * Gson type token that carries the generic type ArrayList<ProductBarcodeBean>, so JSON can be read
 * into that list type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean;

public final class BarcodeListType extends TypeToken<ArrayList<ProductBarcodeBean>> {
}
