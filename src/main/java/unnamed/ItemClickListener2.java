package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

/**
 * This listener instructs the provider to load contents for the next level
 * based on selected item from current level.
 */
final class ItemClickListener2 implements ActionListener {

	private SelectableItem item;
	private SelectorLevel level;
	private SelectorBase provider;
	private GridBagConstraints constraints;
	private Vector buttons;
	private JButton button;
	private CatalogPanel owner;

	/**
	 * Instantiates the click handler for a catalog level item.
	 * 
	 * @param owner
	 *            the owning catalog panel
	 * @param item
	 *            the clicked item
	 * @param level
	 *            the catalog level of the panel
	 * @param provider
	 *            the data provider
	 * @param constraints
	 *            the layout constraints of the panel
	 * @param visibleElements
	 *            the buttons currently added to the panel
	 * @param button
	 *            the clicked button
	 */
	ItemClickListener2(CatalogPanel owner, SelectableItem item,
			SelectorLevel level, SelectorBase provider,
			GridBagConstraints constraints, Vector visibleElements,
			JButton button) {
		this.owner = owner;
		this.item = item;
		this.level = level;
		this.provider = provider;
		this.constraints = constraints;
		this.buttons = visibleElements;
		this.button = button;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (this.item != null) {
			// Loads the next level with this item as parent, refilling that level's cached panel
			// from page 0.
			this.owner.buildPanel(SelectorLevel.next(this.level), true,
					this.provider, this.item);
			this.constraints.gridy++;

			// Resets all buttons of this page to black, then marks the clicked one red to show the
			// selection.
			for (int i = 0; i < this.buttons.size(); i++) {
				((JButton) this.buttons.elementAt(i)).setForeground(Color.BLACK);
			}
			this.button.setForeground(Color.RED);
		}
	}
}
