/*
 * Builds the tab for one retail order. The top row holds a barcode lookup panel and a client and
 * details panel; below them a product tree sits beside a RetailTable that lists the order's lines.
 * Products reach the order through addProduct, which ProductAddListener calls after a barcode
 * lookup and ProductTreeDoubleClickListener calls after a double-click in the tree. The tree is
 * built once from ProductManager categories and held in a static root node that every panel
 * shares. SingleExpandListener works on the oldPath and _productsList fields, and detachFromParent
 * removes the panel from its RetailMain's comenzi collection.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.retail.RetailMain;
import ro.ixsanix.restaurant.gui.retail.RetailTable;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

public final class RetailOrderPanel extends JPanel implements Action {

	/**
	 * The order shown. Listeners read it directly to check isLaPlata before they add products.
	 */
	Order order;

	JTree _productsList;

	/**
	 * Last expanded tree path. SingleExpandListener stores it here so it can collapse that path
	 * when another one expands.
	 */
	TreePath oldPath;

	RestLogic logic;

	/**
	 * Shared by all panels and set only on the first construction. It is never rebuilt, so catalog
	 * changes made later do not show in the tree.
	 */
	private static DefaultMutableTreeNode rootNode;

	JTextArea detaliiTextArea;

	RetailTable retailTable;
	
	/**
	 * Table key of the order, handed on to RetailTable.
	 */
	private ItemKey table;
	
	/**
	 * Owner whose comenzi collection detachFromParent removes this panel from.
	 */
	private RetailMain parent;

	public RetailOrderPanel(final RetailMain parent, final Order order,
			final RestLogic logic, final ItemKey table) {
		this.order = order;
		this.logic = logic;
		this.table = table;
		this.parent = parent;
		setLayout(new GridBagLayout());
		final GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1d;
		gridBagConstraints.weighty = 0d;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The lookup panel reports products through ProductAddListener, which calls addProduct
		// unless the order is being paid.
		this.add(new ProductLookupPanel(new ProductAddListener(
				this)), gridBagConstraints);
		gridBagConstraints.gridx++;
		{
			final JPanel detailsPanel = new JPanel(new GridBagLayout());
			final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1d;
			gridBagConstraints2.weighty = 1d;
			gridBagConstraints2.gridheight = 1;
			gridBagConstraints2.gridwidth = 1;
			gridBagConstraints2.anchor = GridBagConstraints.CENTER;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			// The client model starts with all clients. Two listeners, registered with
			// ClientManager under the values 41 and 42, each refill it from getAllClients when
			// notified.
			final FilterableListModel clientListModel = new FilterableListModel(
					ClientManager.getInstance().getAllClients());
			final SearchComboBox clientSearchCombo = new SearchComboBox(
					clientListModel, true);
			ClientManager.getInstance().addListener(
					new ClientListRefreshListener(clientListModel), 41);
			ClientManager
					.getInstance()
					.addListener(
							new ClientDetailsRefreshListener(clientListModel),
							42);
			final JLabel clientLabel = new JLabel(UiStrings.client);
			detailsPanel.add(clientLabel, gridBagConstraints2);
			gridBagConstraints2.gridx++;
			detailsPanel.add(clientSearchCombo, gridBagConstraints2);
			gridBagConstraints2.gridy++;
			gridBagConstraints2.gridx = 0;
			final JLabel detailsLabel = new JLabel(UiStrings.detalii);
			detailsPanel.add(detailsLabel, gridBagConstraints2);
			gridBagConstraints2.gridx++;
			this.detaliiTextArea = new JTextArea(3, 20);
			// The package-visible details area starts with the order's getDetalii text.
			this.detaliiTextArea.setText(this.order
					.getDetalii());
			detailsPanel.add(this.detaliiTextArea,
					gridBagConstraints2);
			this.add(detailsPanel, gridBagConstraints);
		}
		// From the second row on, weighty 1 gives the tree and the table all extra height, because
		// the top row's components have weighty 0.
		gridBagConstraints.weighty = 1d;
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		{
			final JPanel productsPanel = new JPanel(new GridBagLayout());
			final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weightx = 1d;
			gridBagConstraints3.weighty = 1d;
			gridBagConstraints3.gridheight = 1;
			gridBagConstraints3.gridwidth = 1;
			gridBagConstraints3.anchor = GridBagConstraints.CENTER;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			// Only the first panel builds the tree; later panels show the same node objects in
			// their own JTree.
			if (rootNode == null) {
				rootNode = new DefaultMutableTreeNode();
				buildProductTree(rootNode);
			}
			this._productsList = new JTree(rootNode);
			this._productsList.getSelectionModel()
					.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			this._productsList.setRootVisible(false);
			// A single click toggles a subcategory open or closed, and SingleExpandListener then
			// collapses the one opened before.
			this._productsList.setToggleClickCount(1);
			this._productsList.setShowsRootHandles(false);
			this._productsList
					.addTreeWillExpandListener(new SingleExpandListener(
							this));
			this._productsList
					.addMouseListener(new ProductTreeDoubleClickListener(
							this));
			productsPanel.add(new JScrollPane(_productsList),
					gridBagConstraints3);
			this.add(productsPanel, gridBagConstraints);
		}
		gridBagConstraints.gridx++;
		retailTable = new RetailTable(this.logic, this.order, this.table, this);
		retailTable.doStuff();
		this.add(retailTable, gridBagConstraints);
	}
	
	public final void execute() {
	}
	
	/**
	 * The tab name is the order id as text, so order id 17 gives "17".
	 */
	public final String getName() {
		return order.getId() + "";
	}
	

	/**
	 * Builds one level of subcategory nodes under the root, each holding its products as leaves.
	 * Categories are walked but get no node of their own. For example, a category with
	 * subcategories A (3 products) and B (no products) adds only A, with three leaves.
	 */
	private static void buildProductTree(final DefaultMutableTreeNode rootNode) {
		final Collection rawCategories = ProductManager.getInstance().loadCategories(
				1);
		for (final Iterator itemIterator = rawCategories.iterator(); itemIterator
				.hasNext();) {
			final CategoryItem category = (CategoryItem) itemIterator.next();
			final Vector subCategories = 
					ProductManager.getInstance().getSubCategoriesByName(
							category.id);
			for (final Iterator scIterator = subCategories.iterator(); scIterator.hasNext();) {
				final DefaultMutableTreeNode subCategoryNode = new DefaultMutableTreeNode();
				final ColoredItem subCategory = (ColoredItem) scIterator.next();
				subCategoryNode.setUserObject(subCategory);
				final Collection products = ProductManager.getInstance()
						.getProductsInSubCategory(subCategory);
				for (final Iterator productIterator = products.iterator(); productIterator
						.hasNext();) {
					final Product _product = (Product) productIterator
							.next();
					final DefaultMutableTreeNode productNode = new DefaultMutableTreeNode(
							_product);
					subCategoryNode.add(productNode);
				}
				// only subcategories that have products are shown
				if (products.size() > 0) {
					rootNode.add(subCategoryNode);
				}
			}
		}
	}

	/**
	 * Removes this panel from the parent's comenzi collection.
	 */
	public final void detachFromParent() {
		parent.comenzi.remove(this);
	}

	// adds one unit of the product to the retail table and updates its total
	void addProduct(final Product product, final double price) {
		// The line from tryAddOrderLine has quantity 1.0 and the current time, and it is appended
		// straight to the table model's data. The price argument is used only for the running
		// total.
		final RetailTable rt = retailTable;
		final Vector data = rt.tm.data;
		final long currentTimeMillis = System.currentTimeMillis();
		data.add(rt.logic.tryAddOrderLine(product, 1.0, "", -1, -1, -1, -1,
				currentTimeMillis, 0));
		// totalTemp grows by the given price, so two scans at 12.50 add 25.00. The total label and
		// the table are refreshed afterwards.
		rt.totalTemp += price;
		rt.updateTotalLabel();
		rt.tm.fireTableDataChanged();
	}

}
