package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders payments by the place their printer mapping has in the given order map (mapping to
 * position); payments whose mapping is not in the map go last.
 */
public final class MapValueComparator implements Comparator<Payment2> {
	private Map order;

	public MapValueComparator(Map order) {
		this.order = order;
	}

	@Override
	public final int compare(Payment2 a, Payment2 b) {
		return Integer.compare(position(a), position(b));
	}

	private int position(Payment2 payment) {
		Object value = order == null ? null : order.get(payment.ecrMapping);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value != null) {
			try {
				return Integer.parseInt(value.toString().trim());
			} catch (NumberFormatException e) {
				return Integer.MAX_VALUE;
			}
		}
		return Integer.MAX_VALUE;
	}
}
