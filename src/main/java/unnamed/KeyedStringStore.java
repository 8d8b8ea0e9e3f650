package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Clasă pentru stocarea unor șiruri de caractere
 * pe limbi
 *
 */
public final class KeyedStringStore {

	/**
	 * mapare între o limbă (cheia) și un text
	 */
	private Map<Language, String> valueMap;
	
	/**
	 * Not serialized because it is transient; only the per-language values and order are kept.
	 */
	public transient String label;
	
	public int order;
	
	/**
	 * Asociază textul dat limbii date.
	 */
	public final void put(Language l, String value) {
		valueMap.put(l, value);
	}

	public KeyedStringStore() {
		// The map is synchronized for concurrent put calls and keeps languages in insertion order.
		this.valueMap = Collections.synchronizedMap(new LinkedHashMap<Language, String>());		
	}
}
