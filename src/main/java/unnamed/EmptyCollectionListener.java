/*
 * Implements ValueSetListener with both callbacks ignoring their arguments, so added or removed
 * values have no effect.
 */
package unnamed;

import java.util.Collection;

// data listener implementation
public final class EmptyCollectionListener implements ValueSetListener {
	@Override
	public final void addValues(String code, Collection values) {

	}

	@Override
	public final void removeValues(String code, Collection<String> values) {

	}
}
