/*
 * Decides on an id by looking it up in two maps: a hit in the first map accepts it, and a hit in
 * the second map rejects it.
 */
package unnamed;

import java.util.Map;

/**
 * two maps based id filter
 *
 */
final class DualMapFilter implements IdFilter {
	
	private Map firstMap;
	private Map secondMap;
	
	DualMapFilter(final Map m1, final Map m2) {
		this.firstMap = m1;
		this.secondMap = m2;
	}
	
	@Override
	public final boolean acceptsId(final int id) {
		// A key that is mapped to null counts as absent, the same as a missing key.
		return this.firstMap.get(id) != null;
	}

	@Override
	public final boolean rejectsId(final int id) {
		return this.secondMap.get(id) != null;
	}

}
