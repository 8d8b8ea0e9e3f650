/*
 * Gson type token that captures the generic type Map of String to WinmetorConfigPerLocatie for
 * deserialization.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import ro.ixsanix.restaurant.logic.winmentor.WinmetorConfigPerLocatie;

final class WinmetorConfigMapToken extends
		TypeToken<Map<String, WinmetorConfigPerLocatie>> {
}
