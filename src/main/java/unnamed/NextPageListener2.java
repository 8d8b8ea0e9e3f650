package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener moves the catalog level panel to the next page.
 */
final class NextPageListener2 implements ActionListener {

	private SelectorLevel level;
	private SelectorBase provider;
	private Object[] parent;
	private CatalogPanel owner;

	/**
	 * Instantiates the next page handler for a catalog level.
	 * 
	 * @param owner
	 *            the owning catalog panel
	 * @param level
	 *            the catalog level of the panel
	 * @param provider
	 *            the data provider
	 * @param parent
	 *            the parent objects used to load the level data
	 */
	NextPageListener2(CatalogPanel owner, SelectorLevel level,
			SelectorBase provider, Object[] parent) {
		this.owner = owner;
		this.level = level;
		this.provider = provider;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The page is changed before the rebuild, and false tells buildPanel to keep the stored
		// page rather than reset it.
		this.owner.changePage(this.level, 1);
		this.owner.buildPanel(this.level, false, this.provider, this.parent);
	}
}
