package unnamed;

import java.util.Vector;

/**
 * Contract for an object which is capable to provide a list of promo
 * categories.
 */
public interface CategoryProvider {

	public Vector getCategories();

	public PromoBase getCategory(int promoId);

	/**
	 * Used for noticing changes in available categories.
	 * 
	 * @param delegate
	 *            receives events for a changed category
	 */
	public void addListener(Refreshable delegate, int promoId);

}
