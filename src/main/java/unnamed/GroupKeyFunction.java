package unnamed;

import ro.ixsanix.contabilitate.NirEntryFull;

/**
 * Gives the key under which a NIR line is grouped for an extra subtotal of the printed NIR.
 */
public interface GroupKeyFunction {
	public String keyOf(NirEntryFull entry);
}
