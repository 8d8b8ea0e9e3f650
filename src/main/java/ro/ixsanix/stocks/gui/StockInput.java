/*
 * Provides the Swing form for creating and editing one stock article, either as a finished product
 * with price, code, category, currency and barcodes, or as a plain stock entry. The constructor
 * builds the widgets, loads defaults through fillForm(null), registers refresh listeners with the
 * manager singletons and then calls initLayout. A row chosen elsewhere reaches setEntry, which
 * stores the Stock, fills the fields and rebuilds the detail tabs. saveStock validates the fields
 * in a fixed order, stopping at the first failure with focus or a dialog, and then inserts or
 * updates through StockLogic, TagsDao and ProductManager. The public static accessors give outside
 * code access to this instance's private state.
 */
package ro.ixsanix.stocks.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.StockInputRefresher;
import unnamed.TagsComboRefresher;
import unnamed.ImagePickMouseListener;
import unnamed.ProductListRefresher;
import unnamed.WarrantyProductsPanel;
import unnamed.LinkProductListener;
import unnamed.ProductNameSupplier;
import unnamed.EnableEditingListener;
import unnamed.DisableEditingListener;
import unnamed.SaveStockListener;
import unnamed.ResetStockListener;
import unnamed.AttributesPanel;
import unnamed.StockRefreshCallback2;
import unnamed.StockReloadCallback;
import unnamed.CellValueSetter;
import unnamed.DisplayKeys;
import unnamed.DateUtils;
import unnamed.ConfigManager;
import unnamed.TabColorPanel;
import unnamed.KeyedItem;
import unnamed.AppUtils;
import unnamed.BarcodePanel;
import unnamed.DialogUtils;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;
import unnamed.Currency;
import unnamed.ValuteDao;
import unnamed.TagsDao;
import unnamed.TagsManagerPanel;
import unnamed.UnitsService;
import unnamed.Activatable;
import unnamed.StringUtils;
import unnamed.PicturePanel;
import unnamed.ColoredItem;
import unnamed.ProductManager;
import unnamed.AppSettings3;
import unnamed.StockKey;

public class StockInput extends TabColorPanel {
	// botoane
	private JButton inapoiButton, saveButton;
	/**
	 * Shared StockLogic singleton that every lookup, insert and update in fillForm and saveStock
	 * goes through.
	 */
	private StockLogic stockLogic = StockLogic.getInstance();
	// campuri existente
	public JComboBox subcategoriesCombo;// subcategorii
	/**
	 * The unit, article type and currency combos start empty and are filled by refreshUnits and
	 * initLayout through replaceItemsForCombo.
	 */
	private JComboBox unitatiCombo, tipArticolCombo, valuteCombo;
	public JTextField produs, pret;
	private JTextField warningLevel, criticalLevel, codProdus;
	public JRadioButton finit;
	private JRadioButton ingredient;
	private ButtonGroup group;
	/**
	 * Stock being edited, or null while the form holds a new entry; setEntry sets it and fillForm
	 * reads it.
	 */
	private Stock stock;
	public Activatable action;

	/**
	 * Price loaded by fillForm for an existing product.
	 */
	private double pretVechi;
	/**
	 * Set only by setFinitSelected; saveStock reads it to choose between the finished-product path
	 * and the simple-stock path.
	 */
	public boolean finitSelected = false;
	/**
	 * Row object and row index handed to setEntry, kept so the static accessors can return them.
	 */
	private Object toEditEntry;
	private int selRow;
	private JCheckBox exportCantar;
	private JCheckBox descarcaStoc;
	public CellValueSetter modifiedInterface;

	private PicturePanel picturePanel = new PicturePanel(100);

	public BarcodePanel barCodesPanel;

	private TagsManagerPanel tagsPanel;

	/**
	 * When false, the ingredient radio is disabled and finit is forced, both in fillForm(null) and
	 * at the end of initLayout.
	 */
	private boolean showMateriiPrime;
	private AbstractListPanel productAttributesList;
	private AbstractListPanel produseGarantieTable;
	private JPanel produseGarantiePanel;

	/**
	 * Created in initLayout, so refreshTabs and addTabs must not run before it.
	 */
	private JTabbedPane detaliiPanel;

	/**
	 * The static helpers below give outside code access to private fields and methods of the given
	 * panel; each one only reads, writes or delegates.
	 */
	public static void clearForm(StockInput panel) {
		panel.fillForm(null);
	}

	public static Object getCurrentObject(StockInput panel) {
		return panel.toEditEntry;
	}

	public static JTextField getCodeField(StockInput panel) {
		return panel.codProdus;
	}

	public static BarcodePanel getProductPanel(StockInput panel) {
		return panel.barCodesPanel;
	}

	public static TagsManagerPanel getFormPanel(StockInput panel) {
		return panel.tagsPanel;
	}

	public static JTabbedPane getTabbedPane(StockInput panel) {
		return panel.detaliiPanel;
	}

	public static AbstractListPanel getDetailsTab(StockInput panel) {
		return panel.productAttributesList;
	}

	public static AbstractListPanel getWarrantyPanel(StockInput panel) {
		return panel.produseGarantieTable;
	}

	public static Activatable getNotifiable(StockInput panel) {
		return panel.action;
	}

	/**
	 * Returns the Stock being edited, which is null when the form holds a new entry.
	 */
	public static Stock getSelectedProduct(StockInput panel) {
		return panel.stock;
	}

	public static void setSelectedProduct(StockInput panel, Stock stock) {
		panel.stock = stock;
	}

	/**
	 * Ignores the panel argument and always returns the ProductManager singleton's categories
	 * object.
	 */
	public static ro.ixsanix.nomenclatura.db.CategoriesImpl getProductRepository(StockInput panel) {
		return ProductManager.getInstance().getCategories();
	}

	/**
	 * Default form with both the finit and ingredient choices available.
	 */
	public StockInput() {
		this(true);
	}

	public StockInput(final boolean showMateriiPrime) {
		this.showMateriiPrime = showMateriiPrime;
		// The barcode panel gets a ProductNameSupplier bound to this form, linking it to the
		// form's product data.
		barCodesPanel = new BarcodePanel();
		barCodesPanel.inter = new ProductNameSupplier(this);
		group = new ButtonGroup();
		// Both radios share one ButtonGroup, so exactly one kind of article can be chosen; their
		// listeners switch which fields are editable.
		finit = new JRadioButton(AppUtils.lookup(UiStrings.marfaDetaliat));
		finit.addActionListener(new EnableEditingListener(this));
		group.add(finit);

		ingredient = new JRadioButton(
				AppUtils.lookup(UiStrings.materiePrimaDetaliat));
		ingredient.addActionListener(new DisableEditingListener(this));
		group.add(ingredient);

		subcategoriesCombo = new JComboBox();

		tipArticolCombo = new JComboBox();
		valuteCombo = new JComboBox();
		pret = new JTextField(10);

		unitatiCombo = new JComboBox();
		// Fills unitatiCombo before any stock is loaded, so fillForm can select a unit in it.
		refreshUnits();

		produs = new JTextField(10);

		criticalLevel = new JTextField(10);
		warningLevel = new JTextField(10);

		codProdus = new JTextField(10);
		saveButton = new JButton(UiStrings.salveaza);
		// The save button gets a SaveStockListener bound to this form; Alt+A also triggers it
		// through the mnemonic.
		saveButton.addActionListener(new SaveStockListener(this, this));
		saveButton.setMnemonic(KeyEvent.VK_A);

		inapoiButton = new JButton(UiStrings.inapoi);
		inapoiButton.addActionListener(new ResetStockListener(this));
		// exportCantar

		exportCantar = new JCheckBox();
		exportCantar.setSelected(false);

		descarcaStoc = new JCheckBox();
		// Stock processing is on by default, matching the value fillForm(null) restores for a new
		// entry.
		descarcaStoc.setSelected(true);

		productAttributesList = new AttributesPanel(this);
		// The attributes list is prepared here, before fillForm calls refresh on it.
		productAttributesList.doStuff();

		// alegere produs
		final FilterableListModel listModel = new FilterableListModel(
				ProductManager.getInstance().getProducts(-1, 1));
		final SearchComboBox searchProducts = new SearchComboBox(listModel);
		// The long prototype value sets the search combo's width without measuring the product
		// names.
		searchProducts
				.setPrototypeDisplayValue("111111111111111111111111111111111");

		// Registers a ProductListRefresher around listModel so the search list can be refreshed by
		// ProductManager.
		ProductManager.getInstance().addListener(
				new ProductListRefresher(listModel), 2);
		// adaugare buton pentru asociere garantie
		final JPanel productsButtonPanel = new JPanel();

		productsButtonPanel.setLayout(new GridBagLayout());
		final GridBagConstraints c = new GridBagConstraints();

		// adaugare produse asociate
		c.fill = GridBagConstraints.BOTH;
		// The warranty table sits in row 0 across both columns with weighty 1, so it takes all the
		// spare height; the search controls below get weighty 0.
		c.insets = new Insets(0, 0, 0, 0);
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = 2;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		produseGarantieTable = new WarrantyProductsPanel(this);
		produseGarantieTable.doStuff();
		productsButtonPanel.add(produseGarantieTable, c);

		// alegere produs
		final JButton adaugaGarantieButton = new JButton(
				UiStrings.adaugaProdusGarantie);
		// The add button gets a LinkProductListener together with the search combo.
		adaugaGarantieButton.addActionListener(new LinkProductListener(
				this, searchProducts));

		c.weighty = 0;
		c.gridy++;
		c.gridwidth = 1;
		c.gridx = 0;
		productsButtonPanel.add(searchProducts, c);

		c.gridx = 1;
		productsButtonPanel.add(adaugaGarantieButton, c);
		// Kept so addTabs can show it as the warranty tab.
		produseGarantiePanel = productsButtonPanel;

		// Runs before initLayout creates tagsPanel and detaliiPanel; this is possible because the
		// new-entry branch of fillForm touches neither of them.
		fillForm(null);

		// More listeners are registered with ProductManager, UnitsService and StockLogic, each
		// wrapping this form, so the form can react when their data changes.
		ProductManager.getInstance().addListener(new StockRefreshCallback2(
				this), 1);

		UnitsService.getInstance().addListener(
				new StockReloadCallback(this), 12);

		StockLogic.getInstance().addListener(new TagsComboRefresher(this),
				DisplayKeys.TIP_GOL_SI_FARA_CASA);

		// Layout comes last because it needs every widget created above, and it fills the type and
		// currency combos and picks the default radio.
		initLayout();
	}

	/**
	 * Adds one more ProductManager listener, a StockInputRefresher for this form; each call
	 * registers a new one.
	 */
	@Override
	public void doStuff() {
		final StockInputRefresher inter = new StockInputRefresher(this);
		ProductManager.getInstance().addListener(inter, 456);
	}

	/**
	 * Refills the unit combo from every unit UnitsService holds.
	 */
	private void refreshUnits() {
		LoggerFactory$1.replaceItemsForCombo(unitatiCombo,
				UnitsService.getInstance().getAll(), false);
	}

	/**
	 * Refills the category combo with ProductManager's sorted subcategories.
	 */
	private void refreshSubcategories() {
		LoggerFactory$1.replaceItemsForCombo(subcategoriesCombo,
				ProductManager.getInstance().getSortedSubCategories(), false);
	}

	/**
	 * A null argument resets the form for a new entry. Otherwise the form is filled from the
	 * existing record, but the loaded values come from the field this.stock, so callers must
	 * assign the field first, as setEntry does.
	 */
	private void fillForm(final Stock stock) {
		final boolean newEntry = (stock == null);

		// The edit branch works out the article kind by looking for a Product with the stock's id.
		if (newEntry == false) {

			// Selects the article type whose key matches the stock's type id.
			final StockKey found = stockLogic.findArticleType(this.stock
					.getIdTipArticol());
			tipArticolCombo.setSelectedItem(found);

			produs.setText(stock.getLabel());

			warningLevel.setText(AppUtils.formatThreeDecimals(stock
					.getWarningLevel()));
			criticalLevel.setText(AppUtils.formatThreeDecimals(stock
					.getCriticalLevel()));

			descarcaStoc.setSelected(stock.isDescarcaStoc());

			// vezi daca e produs
			final Product found_prod = stockLogic.findProduct(this.stock
					.getId());

			// With no product the stock is treated as an ingredient: the ingredient radio is
			// clicked, the picture is cleared with -1 and only the tags are loaded.
			if (found_prod == null) {
				ingredient.doClick();

				// vezi daca are poza
				picturePanel.loadPicture(-1);
				tagsPanel.setStock(this.stock);
			} else {
				// The product code is shown as text by concatenating it with an empty string.
				codProdus.setText(found_prod.getCod() + "");

				finit.doClick();

				// vezi daca ai subcategoria
				final ColoredItem sub = ProductManager.getInstance()
						.getSubCategoryByIdSafe(found_prod.getIdCategorie());
				subcategoriesCombo.setSelectedItem(sub);

				// vezi pretul
				final double found_price = stockLogic.getPrice(this.stock
						.getId());

				pret.setText(AppUtils.formatMoney2(found_price));
				// The selling price is shown through formatMoney2 and also stored in pretVechi.
				pretVechi = found_price;

				// export cantar
				exportCantar.setSelected(found_prod.isExportCantar());

				// vezi poza si barcode
				picturePanel.loadPicture(found_prod.getId());
				barCodesPanel.setProduct(found_prod);
				tagsPanel.setStock(this.stock);
			}

			// selecteaza UM
			final KeyedItem itemGasit = UnitsService.getInstance().findById(
					this.stock.getIdUnit());
			unitatiCombo.setSelectedItem(itemGasit);

			// selecteaza valuta

			final Integer foundCurrencyId = stockLogic.getCurrencyId(stock
					.getId());

			// A stored currency id equal to Currency.NONE selects the "All" entry; any other id is
			// looked up in ValuteDao and that Currency is selected.
			if (foundCurrencyId.intValue() != Currency.NONE) {
				final Currency foundCurrency = ValuteDao.getInstance()
						.findById(foundCurrencyId.intValue());
				valuteCombo.setSelectedItem(foundCurrency);
			} else {
				// ad hoc
				valuteCombo.setSelectedItem("All");
			}

			// disable
			finit.setEnabled(false);
			// Both finit and ingredient are disabled here, so the article kind cannot be switched
			// while an existing entry is edited.
			ingredient.setEnabled(false);

			// Both lists refresh after the fields are filled, in either branch.
			productAttributesList.refresh();
			produseGarantieTable.refresh();
		} else {

			// Defaults for a new entry: empty name and price, alert levels of "0" and the next
			// free product code from ProductManager.
			produs.setText("");

			warningLevel.setText("0");
			criticalLevel.setText("0");

			codProdus.setText("" + ProductManager.getInstance().getNextIdSafe());

			pret.setText("");

			exportCantar.setSelected(false);

			// The remembered table row is dropped, so getCurrentObject returns null for a new
			// entry.
			toEditEntry = null;

			finit.setEnabled(true);

			ingredient.setEnabled(true);

			// Without the ingredient option, the finit radio is clicked so its listener turns the
			// product fields on.
			if (!showMateriiPrime) {
				ingredient.setEnabled(false);
				finit.doClick();
			}

			picturePanel.loadPicture(-1);

			productAttributesList.refresh();
			produseGarantieTable.refresh();
			descarcaStoc.setSelected(true);

			// default

			final int count = valuteCombo.getModel().getSize();
			// The first currency is chosen by default; with an empty combo nothing is selected.
			if (count > 0) {
				valuteCombo.setSelectedIndex(0);
			}

		}
	}

	/**
	 * The panel is hidden while all tabs are removed and added again, and then shown. setEntry
	 * calls this after every selection.
	 */
	private void refreshTabs() {
		detaliiPanel.setVisible(false);
		detaliiPanel.removeAll();
		addTabs();
		detaliiPanel.setVisible(true);

		detaliiPanel.setSelectedIndex(0);
		// The attributes tab is always the one left selected.
		detaliiPanel.setSelectedComponent(productAttributesList);
	}

	/**
	 * The five tabs always appear in the same order, with attributes first and selected.
	 */
	private void addTabs() {
		detaliiPanel.addTab("Atribute", productAttributesList);
		detaliiPanel.addTab("Coduri Bare", barCodesPanel);
		detaliiPanel.addTab("Tags", tagsPanel);
		detaliiPanel.addTab("Poza produs", picturePanel);
		detaliiPanel.addTab("Produse Garantie", produseGarantiePanel);
		detaliiPanel.setSelectedIndex(0);
		detaliiPanel.setSelectedComponent(productAttributesList);
	}

	/**
	 * Checks the form and saves it, returning true only when the data was written. A null argument
	 * inserts a new record; otherwise the record with edited's id is updated. Each failed check
	 * either moves focus to the bad field or shows a dialog, then returns false before anything is
	 * written.
	 */
	private boolean saveStock(final Stock edited) {
		try {
			// iau codul
			final int cod;
			final String codUnparsed = codProdus.getText();
			// The code is checked first, even though only the finished-product path stores it.
			if (!Validators.correctInteger(codUnparsed)) {
				codProdus.requestFocus();
				return false;
			}
			cod = Integer.parseInt(codUnparsed);
			// iau numele produsului
			final String unprocessedName = produs.getText();
			if (!Validators.correctString(unprocessedName)) {
				produs.requestFocus();
				return false;
			}

			// Stock names must be unique: a new entry fails on any match, and an edit fails only
			// if the match has a different id, so editing stock 7 and finding stock 7 is allowed.
			final Stock foundWithSameName = stockLogic
					.findStockByName(unprocessedName);

			if (edited == null) { // stoc nou
				if (foundWithSameName != null) {
					DialogUtils.showNimbusMessage(this,
							AppUtils.identity(UiStrings.existaUnProdusCuAcestNume),
							UiStrings.nuPotContinua);

					return false;
				}
			} else {
				if (foundWithSameName != null
						&& foundWithSameName.getId() != edited.getId()) {
					DialogUtils.showNimbusMessage(this,
							AppUtils.identity(UiStrings.existaUnProdusCuAcestNume),
							UiStrings.nuPotContinua);
					return false;
				}
			}

			// iau unitatea de masura

			final KeyedItem item = (KeyedItem) unitatiCombo.getSelectedItem();

			// The warning and critical levels must both pass correctDouble before either is
			// parsed.
			final String warningUnparsed = warningLevel.getText();
			if (!Validators.correctDouble(warningUnparsed)) {
				warningLevel.requestFocus();
				return false;

			}
			final String criticalUnparsed = criticalLevel.getText();
			if (!Validators.correctDouble(criticalUnparsed)) {
				criticalLevel.requestFocus();
				return false;
			}
			final double warningValue = StringUtils.parseDouble(warningUnparsed);
			final double criticalValue = StringUtils
					.parseDouble(criticalUnparsed);
			// obtinem tipul de stoc
			final StockKey selectedStockKey = (StockKey) tipArticolCombo
					.getSelectedItem();
			// An article type whose id is 1 is rejected with a dialog before the kind is checked.
			final int stockType = selectedStockKey.id;

			if (stockType == 1) {
				DialogUtils.showNimbusMessage(this,
						"Setati tipul stocului", UiStrings.nuPotContinua);

				return false;

			}
			// The type must fit the radio choice. With finit, MARFA always fits; without finit,
			// MATERIE_PRIMA always fits; NESETAT fits either way only when AppSettings3's ex flag
			// is false. For example, finit together with a MATERIE_PRIMA type leaves good false
			// and shows the mismatch dialog.
			boolean good = false;

			final boolean producttype = finitSelected;

			if (producttype) {
				switch (selectedStockKey.deviceType) {
				case MARFA:
					good = true;
					break;
				case NESETAT:
					if (!AppSettings3.getInstance().ex) {
						good = true;
					}
					break;
				default:
					break;
				}

			} else {
				switch (selectedStockKey.deviceType) {
				case NESETAT:
					if (!AppSettings3.getInstance().ex) {
						good = true;
					}
					break;
				case MATERIE_PRIMA:
					good = true;
					break;
				default:
					break;
				}
			}
			if (good == false) {
				DialogUtils.showNimbusMessage(
						this,
						"Tipul de stoc ales nu corespunde selectiei Finit/Ingredient",
						UiStrings.nuPotContinua);
				return false;
			}

			// obtinem tags
			final Vector tags = tagsPanel.data;

			// Finished products also need a category, a valid price and a currency, and they go
			// through product-level name and code checks.
			if (finitSelected) {
				// obtinem subcategoria

				final ColoredItem subcategorie = (ColoredItem)subcategoriesCombo.getSelectedItem();

				if (subcategorie == null) {
					DialogUtils.showNimbusMessage(this,
							AppUtils.lookup(UiStrings.categorieNedefinita),
							UiStrings.nuPotContinua);
					return false;
				}
				// obtinem pretul
				final String pretUnparsed = pret.getText();
				if (!Validators.correctDouble(pretUnparsed)) {
					DialogUtils.showNimbusMessage(this,
							AppUtils.lookup(UiStrings.completatiPretulDeVanzare),
							UiStrings.nuPotContinua);
					pret.requestFocus();
					return false;
				}

				// obtinem valuta
				int currencyId = Currency.NONE;
				// daca valuta are sens, ignoram "All"
				if (LoggerFactory$1.anythingButAllSelected(valuteCombo)) {
					// If anything other than "All" is selected, the Currency's id is stored;
					// otherwise Currency.NONE is kept.
					currencyId = ((Currency) valuteCombo.getSelectedItem()).id;
				}

				// cel mai probabil inseamna ca exista si produs
				// cu acelasi nume
				final Product foundWithSameName_ = ProductManager
						.getInstance().findFirstProduct(unprocessedName);

				// The allowProduseDuplicate setting decides whether another product with the same
				// name blocks the save.
				final boolean allowDuplicat = ConfigManager.getInstance()
						.getBooleanQuiet("allowProduseDuplicate");

				final double price = StringUtils.parseDouble(pretUnparsed);
				// Only the barcodes that the barcode panel reports as modified are passed to the
				// insert or update.
				final Vector m = barCodesPanel.getModifiedBarcodes();
				if (edited == null) { // de adaugat

					// For a new product, a name clash blocks the save unless duplicates are
					// allowed. A code that another product already uses is also refused, and the
					// field is refilled with the next free code.
					if (foundWithSameName_ != null && !allowDuplicat) {
						// nu are voie sa aibe si acelasi nume de produs
						DialogUtils.showNimbusMessage(this,
								UiStrings.existaUnProdusCuAcestNume,
								UiStrings.nuPotContinua);
						return false;
					} else {

						// cel mai probabil inseamna ca exista si produs
						// care are acelasi cod
						try {
							final Product foundWithSameCode_ = ProductManager
									.getInstance().getCategories().findProductByCod(cod);

							if (foundWithSameCode_ == null) {

								codProdus.requestFocus();
							} else {
								DialogUtils.showNimbusMessage(this,
										UiStrings.codDejaFolosit,
										UiStrings.nuPotContinua);
								codProdus.setText(""
										+ ProductManager.getInstance()
										.getNextIdSafe());
								codProdus.requestFocus();
								return false;
							}
						} catch (final NumberFormatException nfe) {
							DialogUtils.showNimbusMessage(this,
									UiStrings.codIncorect,
									UiStrings.nuPotContinua);
							codProdus.setText("");
							codProdus.setText(""
									+ ProductManager.getInstance()
									.getNextIdSafe());
							codProdus.requestFocus();
							return false;
						}
					}

					// The insert uses ADD_ALWAYS, the current time and the attribute rows from the
					// attributes panel, and it returns the new stock id that the currency and tags
					// calls below are keyed on.
					final int stockId = stockLogic.insertStock(unprocessedName,
							item.version, subcategorie.id, cod, warningValue,
							criticalValue, price, exportCantar.isSelected(),
							picturePanel.newPictureFile, descarcaStoc
							.isSelected(), stockType, m,
							DateUtils.nowTimestamp(),
							StockLogic.STOCK_IMPORT_TYPE.ADD_ALWAYS,
							productAttributesList.tm.data);

					stockLogic.setCurrency(stockId, currencyId);

					// adaugare tags
					TagsDao.getInstance().saveTags(stockId, tags);

					// Loads the newly created product into the barcode panel by the new stock id.
					barCodesPanel.setProduct(stockLogic.findProduct(stockId));

				} else { // editat deja
					// vezi unde e atasat produsul ce avea acest nume

					final Product beforeEdited = stockLogic
							.findProduct(edited.getId());

					// A name match is harmless when it is the product being edited, so renaming to
					// your own name passes.
					final boolean sameProdus = (foundWithSameName_ != null && foundWithSameName_
							.getId() == beforeEdited.getId());

					if (foundWithSameName_ != null && !sameProdus
							&& !allowDuplicat) {// a luat un nume care mai
						// exista altcineva
						DialogUtils.showNimbusMessage(this,
								AppUtils.identity(UiStrings.existaUnProdusCuAcestNume),
								UiStrings.nuPotContinua);
						return false;
					} else {

						// exista alt produs cu acelasi cod, iar produsul
						// din baza de date nu are codul acesta
						final boolean duplicatCod = (beforeEdited.getCod() == cod);
						// The code lookup is skipped when the code is unchanged. For example, if
						// the product has code 120 and 121 is entered while another product uses
						// 121, a dialog is shown and the field is reset to 120.
						final Product foundWithSameCode_ = duplicatCod ? null
								: ProductManager.getInstance().getCategories().findProductByCod(cod);

						if (duplicatCod || foundWithSameCode_ == null) {

						} else {
							DialogUtils.showNimbusMessage(this,
									UiStrings.codDejaFolosit + " : "
											+ cod, UiStrings.nuPotContinua);
							codProdus.setText(""
									+ beforeEdited
									.getCod());
							codProdus.requestFocus();
							return false;
						}
					}

					// The update is followed by the stock type, tags and currency, all keyed on
					// the edited id.
					stockLogic.updateStock(edited.getId(), unprocessedName,
							item.version, subcategorie.id, cod, warningValue,
							criticalValue, price, exportCantar.isSelected(),
							picturePanel.newPictureFile, descarcaStoc
							.isSelected(), DateUtils.nowTimestamp(),
							m,productAttributesList.tm.data);
					stockLogic.setStockType(edited.getId(), stockType);

					final int stockId = edited.getId();
					// adaugare tags
					TagsDao.getInstance().saveTags(stockId, tags);
					// modificare valuta

					stockLogic.setCurrency(stockId, currencyId);

				}
			}

			else {

				// A new simple entry is inserted with -1 in place of product-specific data, and
				// then it gets its tags and stock type.
				if (edited == null) {
					final int stockId = stockLogic
							.insertSimpleStock(unprocessedName,
									item.version, warningValue,
									criticalValue, -1,
									descarcaStoc.isSelected());
					TagsDao.getInstance().saveTags(stockId, tags);
					stockLogic.setStockType(stockId, stockType);

				} else {
					final StockLogic logic = stockLogic;
					// The basic update is committed before updateStockEntry and the STOCK_CHANGED
					// notification. An SQLException rolls back and is logged, and release runs in
					// every case.
					try {
						logic.updateStockBasic(edited.getId(),
								unprocessedName, item.version, warningValue,
								criticalValue, descarcaStoc.isSelected());
						logic.db.commit();
						logic.updateStockEntry(edited.getId(), unprocessedName,
								item.version, warningValue, criticalValue);
						logic.notifyListeners(StockLogic.STOCK_CHANGED);
					} catch (final SQLException e) {
						Logger.logException(logic, e);
						try {
							logic.db.rollback();
						} catch (final SQLException e1) {
							Logger.logException(logic, e1);
						}
					} finally {
						logic.db.release();
					}
					// The stock type and tags are written after the database block, whatever its
					// outcome.
					stockLogic.setStockType(edited.getId(), stockType);
					TagsDao.getInstance().saveTags(edited.getId(), tags);
				}

			}
			// Clears the barcode panel after every successful save.
			barCodesPanel.setProduct(null);

			return true;
		} catch (final NumberFormatException nfe) {

			// Any NumberFormatException that escapes the checks ends in one generic dialog and a
			// false result.
			DialogUtils.showNimbusMessage(this,
					AppUtils.identity(UiStrings.completatiCorectCampurile),
					UiStrings.nuPotContinua);
			return false;
		}

	}

	/**
	 * Builds the "tip" box: the two radios side by side in row 0, then one label and field pair
	 * per row in columns 0 and 1.
	 */
	private JPanel createArticleInfoPanel() {
		final JPanel articleInfoPanel = new JPanel(new GridBagLayout());
		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1;
		c.weighty = 0;
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 0;

		// Each radio in the group gets its own column, so adding a button to the group adds a
		// column here.
		final Enumeration selectStockType = group.getElements();
		int x = 0;
		while (selectStockType.hasMoreElements()) {
			final JRadioButton b = (JRadioButton) selectStockType
					.nextElement();
			c.gridx = x++;
			articleInfoPanel.add(b, c);
		}

		c.gridy++;
		c.gridx = 0;
		articleInfoPanel.add(new JLabel(AppUtils
				.lookup(UiStrings.tipArticolContabil)), c);
		++c.gridx;
		articleInfoPanel.add(tipArticolCombo, c);

		c.gridy++;
		c.gridx = 0;
		articleInfoPanel.add(new JLabel(AppUtils
				.identity(UiStrings.categorie)), c);
		++c.gridx;
		articleInfoPanel.add(subcategoriesCombo, c);

		c.gridy++;
		c.gridx = 0;
		articleInfoPanel.add(new JLabel(UiStrings.valute), c);
		++c.gridx;
		articleInfoPanel.add(valuteCombo, c);

		c.gridy++;
		c.gridx = 0;
		articleInfoPanel.add(new JLabel(AppUtils
				.lookup(UiStrings.pretVz)), c);
		c.gridx++;
		articleInfoPanel.add(pret, c);

		c.gridy++;
		c.gridx = 0;
		articleInfoPanel.add(new JLabel(AppUtils.lookup(UiStrings.cod)), c);
		c.gridx++;
		articleInfoPanel.add(codProdus, c);

		c.gridy++;
		c.gridx = 0;
		articleInfoPanel.add(
				new JLabel(AppUtils.lookup(UiStrings.exportCantar)), c);
		c.gridx++;
		articleInfoPanel.add(exportCantar, c);

		articleInfoPanel.setBorder(new TitledBorder(UiStrings.tip));
		return articleInfoPanel;
	}

	/**
	 * Delegates to setEntry.
	 */
	public final void handleRowChange(Object O, Object entry, int selected) {
		setEntry(O, entry, selected);
	}

	public final void setEntry(final Object O, final Object entry,
			final int selected) {
		// With a non-null row object the form loads that stock. With null only the stock field is
		// cleared, while the fields, toEditEntry and selRow keep their old values.
		if (O != null) {
			stock = (Stock) O;
			toEditEntry = entry;
			selRow = selected;
			// populeaza totul
			fillForm(stock);
		} else {
			stock = null;
		}
		// Tabs are rebuilt on every call, including the null case.
		refreshTabs();
	}

	// activeaza campurile specifice produsului finit
	public static void setFinitSelected(final StockInput stockInput,
			final boolean finitSelected) {
		// Turns the finished-product fields on or off together. For example, false disables the
		// category combo, price, scale export, barcode controls and attributes list, while the
		// code field stays enabled but read-only.
		stockInput.subcategoriesCombo.setEnabled(finitSelected);
		stockInput.codProdus.setEditable(finitSelected);
		stockInput.pret.setEnabled(finitSelected);
		stockInput.exportCantar.setEnabled(finitSelected);
		// The flag is stored here so saveStock follows the same choice as the UI.
		stockInput.finitSelected = finitSelected;
		final BarcodePanel barcodes = stockInput.barCodesPanel;
		barcodes.setEnabled(finitSelected);
		barcodes.adauga.setEnabled(finitSelected);
		barcodes.genereaza.setEnabled(finitSelected);
		barcodes.table.setEnabled(finitSelected);
		stockInput.productAttributesList.setEnabled(finitSelected);
	}

	/**
	 * Lays out the form on a MigLayout grid and then loads the combos and the default radio
	 * choice; the constructor calls it last.
	 */
	private void initLayout() {
		setLayout(new MigLayout("", "grow", "grow"));

		JPanel detailsPanel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1;
		c.weighty = 0;
		c.insets = new Insets(5, 5, 5, 5);
		c.gridy = 0;
		c.gridx = 0;

		// Label cells get weightx 0 and field cells get 1, so extra width goes to the input
		// fields.
		c.weightx = 0;
		detailsPanel.add(new JLabel(UiStrings.produs), c);
		++c.gridx;
		c.weightx = 1;
		detailsPanel.add(produs, c);

		c.gridy++;
		c.gridx = 0;
		c.weightx = 0;
		detailsPanel.add(new JLabel(AppUtils
				.lookup(UiStrings.unitateMasura)), c);
		++c.gridx;
		c.weightx = 1;
		detailsPanel.add(unitatiCombo, c);

		c.gridy++;
		c.gridx = 0;
		c.weightx = 0;
		detailsPanel.add(new JLabel(AppUtils
				.lookup(UiStrings.nivelAlerta)), c);
		++c.gridx;
		c.weightx = 1;
		detailsPanel.add(warningLevel, c);

		c.gridy++;
		c.gridx = 0;
		c.weightx = 0;
		detailsPanel.add(new JLabel(AppUtils
				.lookup(UiStrings.nivelCritic)), c);
		++c.gridx;
		c.weightx = 1;
		detailsPanel.add(criticalLevel, c);

		c.gridy++;
		c.gridx = 0;
		c.weightx = 0;
		detailsPanel.add(new JLabel(AppUtils
				.lookup(UiStrings.proceseazaStoc)), c);
		++c.gridx;
		c.weightx = 1;
		detailsPanel.add(descarcaStoc, c);

		detailsPanel.setBorder(new TitledBorder(UiStrings.produs));

		add(detailsPanel, "grow");
		// The details box grows in the first cell, the type box spans two and ends the row, and
		// the tabs and buttons below each span three.
		add(createArticleInfoPanel(), "span 2, grow, wrap");

		// The tabbed pane, picture width setting and tags panel are created here, so addTabs can
		// only run after them.
		detaliiPanel = new JTabbedPane();
		// baga poza
		picturePanel.dx = ConfigManager.getInstance().getIntOrDefault(
				"productPictureDx", 100);
		picturePanel.addMouseListener(new ImagePickMouseListener(this, this));
		tagsPanel = new TagsManagerPanel();
		addTabs();
		add(detaliiPanel, "span 3, grow, wrap");

		JPanel butoanePanel = new JPanel(new GridBagLayout());

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 1;
		c.weighty = 0;
		c.insets = new Insets(5, 5, 5, 5);
		c.gridx = 0;
		c.gridy = 0;

		butoanePanel.add(saveButton, c);
		++c.gridx;
		butoanePanel.add(inapoiButton, c);

		butoanePanel.setBorder(new TitledBorder(UiStrings.actiuni));

		add(butoanePanel, "span 3, grow, wrap");
		// The combos are filled only now, after the widgets are placed; the currency combo is the
		// only one called with true.
		refreshSubcategories();

		LoggerFactory$1.replaceItemsForCombo(tipArticolCombo, stockLogic.getArticleTypes(), false);

		LoggerFactory$1.replaceItemsForCombo(valuteCombo, ValuteDao.getInstance().findAll(), true);

		// The allowProduseDuplicate-style setting stocuriDefinireStocProdusFinitByDefault decides
		// which radio is clicked first, which turns the product fields on or off through the radio
		// listeners.
		if (ConfigManager.getInstance().getBooleanQuiet(
				"stocuriDefinireStocProdusFinitByDefault")) {
			finit.doClick();
		} else {
			ingredient.doClick();
		}

		// A form built without the ingredient option always ends on finit, whatever the setting
		// above chose.
		if (!showMateriiPrime) {
			ingredient.setEnabled(false);
			finit.doClick();
		}

	}

	public static boolean canEdit(StockInput panel) { return panel.canManage; }
	public static JTextField getNameField(StockInput panel) { return panel.produs; }
	public static CellValueSetter getValueSetter(StockInput panel) { return panel.modifiedInterface; }
	public static int getCurrentValue(StockInput panel) { return panel.selRow; }
	public static JComboBox getValutaCombo(StockInput panel) { return panel.valuteCombo; }
	public static void reloadItems(StockInput panel) { panel.refreshSubcategories(); }
	public static void refreshItems(StockInput panel) { panel.refreshUnits(); }
	/**
	 * Returns saveStock's result, so this call both validates and writes the entry.
	 */
	public static boolean validateStock(StockInput panel, Stock edited) { return panel.saveStock(edited); }
	public static PicturePanel getImagePicker(StockInput panel) { return panel.picturePanel; }
}
