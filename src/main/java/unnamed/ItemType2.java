/*
 * Enumerates kinds of receipt items, each carrying a fixed label that toString returns instead of
 * the constant name.
 */
package unnamed;

import java.io.Serializable;

public enum ItemType2 implements Serializable {
	TOTAL("TOTAL"),
	DISCOUNT("reducere"),
	ADAOS("majorare"),
	PRODUCT(""),
	BLOCARE_TASTATURA("BLOCARE TASTATURA"),
	DEBLOCARE_TASTATURA("DEBLOCARE TASTATURA"),
	COMMENTS("comentariu"),
	ZGOLIRE("Z-GOLIRE"),
	X("X"),
	SERTAR("NUMERAR DIN SERTAR"),
	COPIE("COPIE");
	
	private String name;
	
	ItemType2(String name) {
		this.name = name;
	}
	
	/**
	 * Being final, this makes string conversion of any constant yield its label, not its declared
	 * name.
	 */
	@Override
	public final String toString() {
		return name;
	}
}
