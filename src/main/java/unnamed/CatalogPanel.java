/*
 * Builds a touch selector in which each catalog level gets its own panel of item buttons, with the
 * panels stacked vertically. refresh clears the component and builds one panel for each level of
 * the touch provider. When searchTerm is set, it builds a single product-level panel from the
 * search provider instead. buildPanel loads a level's items and lays out the current page of them
 * in rows and columns taken from the provider settings, adding << and >> buttons when the items
 * don't fit on one page. The page listeners call changePage and then buildPanel, and an item click
 * rebuilds the next level's panel; the two tables keep each level's panel and page between these
 * calls.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Selector de produse de tip arbore
 */
public final class CatalogPanel extends JPanel {

	/**
	 * Supplies the levels and items shown when no search term is set.
	 */
	private SelectorBase touchDataProvider;
	/**
	 * Used only for the product-level panel that refresh builds from searchTerm.
	 */
	private SelectorBase searchDataProvider;

	/**
	 * Salveaza pozitia (pentru pagina curenta) pentru fiecare nivel de catalog.
	 */
	private Hashtable<SelectorLevel, Integer> currentPages = new Hashtable<SelectorLevel, Integer>();
	/**
	 * Holds one panel per level, so a listener that rebuilds a level refills the same component
	 * that refresh already added to this container.
	 */
	private Hashtable<SelectorLevel, JPanel> panels = new Hashtable<SelectorLevel, JPanel>();

	/**
	 * Executa automat "click" pe primul element reincarcat, daca nivelul nu
	 * este ultimul.
	 */
	private boolean doClickAutomatically = false;
	/**
	 * When not null, refresh shows only the search results; clearSearch resets it and rebuilds.
	 */
	public String searchTerm = null;

	/**
	 * Constructor creare componenta selector produse
	 */
	public CatalogPanel(SelectorBase touchDataProvider,
			SelectorBase searchDataProvider, byte executeClick) {
		this.touchDataProvider = touchDataProvider;
		this.searchDataProvider = searchDataProvider;

		this.doClickAutomatically = false;
		setLayout(new GridBagLayout());
		// The first build has no parent object to filter the levels by.
		refresh(null);

	}

	/**
	 * Reconstruieste panourile tuturor nivelurilor, sau panoul rezultatelor
	 * cautarii daca exista un termen de cautare.
	 */
	public final void refresh(Object automatparinte) {
		GridBagConstraints gc = new GridBagConstraints();

		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(1, 0, 1, 0);
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridy = 0;
		gc.gridx = 0;
		// Old level panels are removed first so that repeated refreshes don't add duplicates.
		this.removeAll();
		if (this.searchTerm == null) {
			for (SelectorLevel sl : this.touchDataProvider.selectors) {
				JPanel p = buildPanel(sl, true, this.touchDataProvider,
						automatparinte);
				gc.gridy++;
				this.add(p, gc);
			}
		} else {
			JPanel p = this.buildPanel(SelectorLevel.PRODUS, true,
					this.searchDataProvider, this.searchTerm);
			gc.gridy++;
			this.add(p, gc);
		}
		this.revalidate();
	}

	/**
	 * Creeaza (sau reutilizeaza) panoul unui nivel de catalog si il umple cu
	 * butoanele elementelor din pagina curenta, plus butoanele de paginare.
	 */
	JPanel buildPanel(SelectorLevel level, boolean recreatePanel,
			SelectorBase sb, Object... automatParent) {
		// A new panel is kept only the first time a level is seen; after that the stored panel is
		// reused and emptied.
		JPanel p = new JPanel(new GridBagLayout());

		if (this.panels.get(level) != null) {
			p = this.panels.get(level);
		} else {
			this.panels.put(level, p);
		}
		p.setVisible(true);
		p.removeAll();

		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(1, 1, 1, 1);
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		gc.gridy = 0;
		gc.gridx = 0;

		int rows = 0;
		switch (level) {
		case SECTIE:
			rows = sb.settings.sectionRows;
			break;
		case CATEGORIE:
			rows = sb.settings.categoryRows;
			break;
		case PRODUS:
			rows = sb.settings.productRows;
			break;
		}

		// getMaxCount gives the column count, so one page holds rows × columns buttons.
		int columns = sb.getMaxCount(level);
		Vector v;
		// A null result leaves the emptied panel with no buttons.
		if ((v = sb.loadData(level, automatParent)) != null) {

			boolean demandaPagini = false;
			// Paging is needed only when the items exceed one page; for example, 3 rows × 4
			// columns give 12 slots, and 13 items need paging.
			int maxEntries = rows * columns;
			if (maxEntries < v.size()) {
				demandaPagini = true;
			}

			// lastPage is zero-based. With 12 slots, 24 items give 24 / 12 - 1 = 1 and 25 items
			// give 25 / 12 = 2. Fewer than 12 items leave it at 0.
			int lastPage = 0;
			if (v.size() >= maxEntries) {
				if (v.size() % maxEntries == 0) {
					lastPage = v.size() / maxEntries - 1;
				} else {
					lastPage = v.size() / maxEntries;
				}
			}

			int indexInceput = 0;
			if (demandaPagini) {
				// Only page-turn rebuilds (recreatePanel false) keep the stored page; any other
				// build goes back to page 0.
				if (this.currentPages.get(level) != null && !recreatePanel) {
					indexInceput = this.currentPages.get(level);
				} else {
					this.currentPages.put(level, 0);
				}
			} else {
				// Without paging, the stored page is dropped.
				this.currentPages.remove(level);
			}
			// For example, page 1 with 12 slots shows items 12 to 23.
			int primaPozitie = indexInceput * maxEntries;
			int ultimaPozitie = (indexInceput + 1) * maxEntries;

			// When paging, column 0 is kept free for the << button.
			gc.gridx = demandaPagini ? 1 : 0;

			JButton primulButon = null;
			Vector elementeVisible = new Vector();
			int indexLinieCurenta = 0;
			for (int i = primaPozitie; i < v.size() && i < ultimaPozitie; i++) {
				SelectableItem si = (SelectableItem) v.elementAt(i);
				// The HTML wrapper centres the text and lets long names wrap.
				String textButon = "<html><center>" + si.toString()
						+ "</center></html>";
				JButton b = new JButton(textButon);

				if (i == primaPozitie){
					primulButon = b;
				}

				String tip = null;
				switch (level) {
				case SECTIE:
					tip = sb.settings.sectionFontName;
					break;
				case CATEGORIE:
					tip = sb.settings.categoryFontName;
					break;
				case PRODUS:
					tip = sb.settings.productFontName;
					break;
				}

				// The font style is taken from the provider's getCount for this level.
				int stil = sb.getCount(level);
				int size = 0;
				switch (level) {
				case SECTIE:
					size = sb.settings.sectionFontSize;
					break;
				case CATEGORIE:
					size = sb.settings.categoryFontSize;
					break;
				case PRODUS:
					size = sb.settings.productFontSize;
					break;
				}

				Font f = new Font(tip, stil, size);
				b.setFont(f);

				// The item colour fills the background, and its inversion from UiUtils becomes the
				// text colour so the text stays readable.
				if (si.getColor() != null) {
					b.setBackground(si.getColor());
					int invertColor = UiUtils.invertColor(si.getColor())
							.getRGB();
					b.setForeground(new Color(invertColor));
				}

				// The listener shares gc and the list of this page's buttons, so a click can
				// recolour every button on the page.
				b.addActionListener(new ItemClickListener2(this, si, level, sb, gc,
						elementeVisible, b));

				int dimPreferredX = -1;// pref
				switch (level) {
				case SECTIE:
					dimPreferredX = sb.settings.sectionPreferredWidth;
					break;
				case CATEGORIE:
					dimPreferredX = sb.settings.categoryPreferredWidth;
					;
					break;
				case PRODUS:
					dimPreferredX = sb.settings.productPreferredWidth;
					break;
				}

				int dimPreferredY = -1;// pref
				switch (level) {
				case SECTIE:
					dimPreferredY = sb.settings.sectionPreferredHeight;
					break;
				case CATEGORIE:
					dimPreferredY = sb.settings.categoryPreferredHeight;
					;
					break;
				case PRODUS:
					dimPreferredY = sb.settings.productPreferredHeight;
					break;
				}
				Dimension d = null;
				// A preferred size is set only when both the width and the height are positive;
				// otherwise the button keeps its default.
				if (dimPreferredX > 0 && dimPreferredY > 0) {
					d = new Dimension(dimPreferredX, dimPreferredY);
				}
				if (d != null) {
					b.setPreferredSize(d);
				}

				int dimMinX = -1;// min
				switch (level) {
				case SECTIE:
					dimMinX = sb.settings.sectionMinimumWidth;
					break;
				case CATEGORIE:
					dimMinX = sb.settings.categoryMinimumWidth;
					;
					break;
				case PRODUS:
					dimMinX = sb.settings.productMinimumWidth;
					break;
				}

				int dimMinY = -1;// min
				switch (level) {
				case SECTIE:
					dimMinY = sb.settings.sectionMinimumHeight;
					break;
				case CATEGORIE:
					dimMinY = sb.settings.categoryMinimumHeight;
					;
					break;
				case PRODUS:
					dimMinY = sb.settings.productMinimumHeight;
					break;
				}

				// Minimum and maximum sizes follow the same rule: both dimensions must be
				// positive.
				if (dimMinX > 0 && dimMinY > 0) {
					d = new Dimension(dimMinX, dimMinY);
				} else {
					d = null;
				}
				if (d != null) {
					b.setMinimumSize(d);
				}
				;

				int dimMaxX = -1;// max
				switch (level) {
				case SECTIE:
					dimMaxX = sb.settings.sectionMaximumWidth;
					break;
				case CATEGORIE:
					dimMaxX = sb.settings.categoryMaximumWidth;
					;
					break;
				case PRODUS:
					dimMaxX = sb.settings.productMaximumWidth;
					break;
				}

				int dimMaxY = -1;// max
				switch (level) {
				case SECTIE:
					dimMaxY = sb.settings.sectionMaximumHeight;
					break;
				case CATEGORIE:
					dimMaxY = sb.settings.categoryMaximumHeight;
					;
					break;
				case PRODUS:
					dimMaxY = sb.settings.productMaximumHeight;
					break;
				}
				if (dimMaxX > 0 && dimMaxY > 0) {
					d = new Dimension(dimMaxX, dimMaxY);
				} else {
					d = null;
				}
				if (d != null) {
					b.setMaximumSize(d);
				}
				;

				elementeVisible.add(b);
				p.add(b, gc);
				b.setFocusable(false);
				gc.gridx++;
				// Wraps after columns buttons, counting from column 1 when paging. With 4 columns
				// and paging, items fill grid columns 1 to 4, and indexLinieCurenta counts the
				// rows filled completely.
				if (gc.gridx - (demandaPagini ? 1 : 0) == columns) {
					gc.gridx = demandaPagini ? 1 : 0;
					gc.gridy++;
					indexLinieCurenta++;
				}
			}
			if (demandaPagini) {

				// The page buttons start at row 0 and span the completed rows, one on each side of
				// the item grid.
				gc.gridy = 0;
				gc.fill = GridBagConstraints.VERTICAL;
				gc.gridheight = indexLinieCurenta;
				gc.weightx = 0.0;
				gc.weighty = 1.0;
				gc.gridx = 0;
				JButton leftButton = new JButton("<<");

				leftButton.setMargin(new Insets(1, 1, 1, 1));
				leftButton.addActionListener(new PrevPageListener(this, level, sb,
						automatParent));

				// getCurrentPage has a stored value here because the paging branch above either
				// kept or stored it.
				if (getCurrentPage(level) == 0) {
					leftButton.setEnabled(false);
				}
				p.add(leftButton, gc);
				// The >> button goes just past the last item column; with 4 columns it sits in
				// grid column 5.
				gc.gridx = 1 + sb.getMaxCount(level);
				JButton rightButton = new JButton(">>");
				rightButton.setMargin(new Insets(1, 1, 1, 1));
				rightButton.addActionListener(new NextPageListener2(this, level, sb,
						automatParent));
				if (getCurrentPage(level) == lastPage) {
					rightButton.setEnabled(false);
				}
				p.add(rightButton, gc);
			}

			// Clicking the first item automatically would cascade the load into the next level, so
			// it is skipped on the bottom level.
			if (this.doClickAutomatically) {
				if (primulButon != null && !level.isBottomLevel) {
					primulButon.doClick();
				}
			}
		}

		// Hiding and then showing the refilled panel makes Swing lay it out and repaint it again.
		p.setVisible(false);
		p.setVisible(true);
		return p;
	}

	/**
	 * Returneaza pagina curenta pentru nivelul dat.
	 * 
	 * @param level
	 *            nivelul de catalog
	 * @return indexul paginii curente
	 */
	private int getCurrentPage(SelectorLevel level) {
		return this.currentPages.get(level);
	}

	/**
	 * Schimba pagina curenta pentru nivelul dat. Lucreaza cu jump de +/-1 .
	 * 
	 * @param level
	 *            nivelul de catalog al carui pagina trebuie schimbata
	 * @param plusMinus
	 *            0 inseamna fara modificare
	 */
	void changePage(SelectorLevel level, int plusMinus) {
		// Only the stored index changes; the page listeners call buildPanel afterwards to show it.
		int pagina = getCurrentPage(level) + plusMinus;
		this.currentPages.put(level, pagina);
	}

	/**
	 * Rebuilds only when a search was active.
	 */
	public final void clearSearch() {
		if (this.searchTerm != null) {
			this.searchTerm = null;
			refresh(null);
		}
	}
}
