package ro.ixsanix.restaurant.gui.admin.recipe;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AddRecipeItemAction;
import unnamed.AddRecipeItemListener;
import unnamed.AppUtils;
import unnamed.AttributesListPanel;
import unnamed.BarcodePanel;
import unnamed.CategoryItem;
import unnamed.ClearRecipeItemAction;
import unnamed.ColoredItem;
import unnamed.FilterableListModel;
import unnamed.FormRefreshListener;
import unnamed.KeyedItem;
import unnamed.MissingFieldsException;
import unnamed.Notifiable;
import unnamed.PicturePanel;
import unnamed.PictureChooserMouseListener;
import unnamed.PriceCalculationListener;
import unnamed.ProductManager;
import unnamed.ProductNameComparator;
import unnamed.RecipeAddListener;
import unnamed.RecipeDeleteListener;
import unnamed.RecipeItemAddListener;
import unnamed.RecipeItemMouseListener;
import unnamed.RecipeItemsTableModel;
import unnamed.RecipePanelCallback;
import unnamed.RecipeProductsListPanel;
import unnamed.RecipeRefresher;
import unnamed.RecipeResetListener;
import unnamed.RecipeSaveListener;
import unnamed.RecipeSaveListener2;
import unnamed.RefreshRecipeCallback;
import unnamed.RelatedProductsListPanel;
import unnamed.RemoveProductFromRecipeAction;
import unnamed.SearchComboBox;
import unnamed.StockKey;
import unnamed.TabColorPanel;
import unnamed.UiStrings;
import unnamed.UiUtils;
import unnamed.UnitsService;

/**
 * Editor for one product of a section and its recipe: product fields, picture and barcodes, the
 * ingredients (stock items or other products) with their cost, and the attribute, warranty and
 * related product lists. A null product means the form holds a new, unsaved product.
 */
public class AddRecipePanel extends TabColorPanel
{
    /** Set by the owning tabbed panel; closePanel switches it back to recipesPanel. */
    JTabbedPane parent;
    RecipesPanel recipesPanel;
    RestLogic logic = RestLogic.counter();

    private CategoryItem _sectie;
    private Product _product;

    // product fields
    JComboBox _categoriesComboBox;
    private JTextField _nume;
    private JTextField _cod;
    private JTextField _pret;
    private JTextField _numeCasa;
    private JTextField _numeSectie;
    private JTextField _liber1;
    private JTextField _liber2;
    private JTextArea _modPreparare;
    private JComboBox _tipArticol;
    private JCheckBox _uzIntern;
    private JCheckBox _productie;
    private JCheckBox _cantar;

    // recipe lines
    private FilterableListModel _stockModel;
    private SearchComboBox _stocks;
    private JTextField _cantitate;
    private JTextField _unitate;
    private FilterableListModel _productModel;
    private SearchComboBox _produse;
    private JTextField _cantitateProdus;
    private RecipeItemsTableModel _recipeModel;
    private JTable _recipeTable;

    // price calculation
    private JTextField _cost;
    private JTextField _pretVanzare;
    private JTextField _adaos;

    private JButton _saveButton;
    private PicturePanel _picturePanel;
    private BarcodePanel _barcodePanel;
    private AbstractListPanel _attributesPanel;
    private AbstractListPanel _warrantyPanel;
    private AbstractListPanel _relatedPanel;

    /** Reloads the category combo when subcategories change (event 1). */
    Notifiable subcategoriesListener = new RecipePanelCallback(this);
    /** Reloads the product list and the recipe when products change (event 2). */
    Notifiable productsListener = new RefreshRecipeCallback(this);

    public AddRecipePanel(CategoryItem sectie)
    {
        _sectie = sectie;
        logic.addListener(subcategoriesListener, 1);
        logic.addListener(productsListener, 2);
        StockLogic.getInstance().addListener(new RecipeRefresher(this), StockLogic.WAREHOUSES_CHANGED);

        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(1, 1, 1, 1);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 0;

        /**
         * panelul cu datele produsului
         */
        JPanel f1 = new JPanel(new GridBagLayout());
        GridBagConstraints c1 = new GridBagConstraints();
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.anchor = GridBagConstraints.CENTER;
        c1.insets = new Insets(1, 1, 1, 1);
        c1.weightx = 1.0;
        c1.weighty = 0;
        c1.gridx = 0;
        c1.gridy = 0;

        _categoriesComboBox = new JComboBox();
        addRow(f1, c1, UiStrings.categorie, _categoriesComboBox);
        _nume = new JTextField(15);
        addRow(f1, c1, UiStrings.produs, _nume);
        _cod = new JTextField(15);
        addRow(f1, c1, "Cod", _cod);
        _pret = new JTextField(15);
        addRow(f1, c1, UiStrings.pret, _pret);
        _numeCasa = new JTextField(15);
        addRow(f1, c1, "Nume casa", _numeCasa);
        _numeSectie = new JTextField(15);
        addRow(f1, c1, UiStrings.numeSectie, _numeSectie);
        _liber1 = new JTextField(15);
        addRow(f1, c1, "Liber 1", _liber1);
        _liber2 = new JTextField(15);
        addRow(f1, c1, "Liber 2", _liber2);
        _tipArticol = new JComboBox();
        addRow(f1, c1, UiStrings.tip, _tipArticol);
        _uzIntern = new JCheckBox();
        addRow(f1, c1, UiStrings.uzIntern, _uzIntern);
        _productie = new JCheckBox();
        addRow(f1, c1, UiStrings.productie, _productie);
        _cantar = new JCheckBox();
        addRow(f1, c1, "Export cantar", _cantar);
        _modPreparare = new JTextArea(3, 15);
        _modPreparare.setLineWrap(true);
        _modPreparare.setWrapStyleWord(true);
        c1.fill = GridBagConstraints.BOTH;
        c1.weighty = 1.0;
        addRow(f1, c1, UiStrings.modPreparare, new JScrollPane(_modPreparare));

        f1.setBorder(new TitledBorder(UiStrings.produs));
        add(f1, c);

        /**
         * poza si codurile de bare
         */
        c.gridx = 1;
        JPanel f2 = new JPanel(new GridBagLayout());
        GridBagConstraints c2 = new GridBagConstraints();
        c2.fill = GridBagConstraints.BOTH;
        c2.anchor = GridBagConstraints.CENTER;
        c2.insets = new Insets(1, 1, 1, 1);
        c2.weightx = 1.0;
        c2.weighty = 1.0;
        c2.gridx = 0;
        c2.gridy = 0;
        _picturePanel = new PicturePanel(150);
        _picturePanel.addMouseListener(new PictureChooserMouseListener(this));
        f2.add(_picturePanel, c2);
        c2.gridy++;
        _barcodePanel = new BarcodePanel();
        f2.add(_barcodePanel, c2);
        add(f2, c);

        /**
         * reteta: ingrediente din stoc sau alte produse
         */
        c.gridx = 2;
        c.weightx = 2.0;
        JPanel f3 = new JPanel(new GridBagLayout());
        GridBagConstraints c3 = new GridBagConstraints();
        c3.fill = GridBagConstraints.HORIZONTAL;
        c3.anchor = GridBagConstraints.CENTER;
        c3.insets = new Insets(1, 1, 1, 1);
        c3.weightx = 1.0;
        c3.weighty = 0;
        c3.gridx = 0;
        c3.gridy = 0;

        _stockModel = new FilterableListModel(new Vector());
        _stocks = new SearchComboBox(_stockModel);
        _stocks.setPrototypeDisplayValue("111111111111111111111111111111");
        _stocks.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                showStockUnit();
            }
        });
        f3.add(_stocks, c3);
        c3.gridx++;
        c3.weightx = 0;
        _cantitate = new JTextField(6);
        f3.add(_cantitate, c3);
        c3.gridx++;
        _unitate = new JTextField(4);
        f3.add(_unitate, c3);
        c3.gridx++;
        JButton b = new JButton(UiStrings.adauga);
        b.addActionListener(new AddRecipeItemListener(this));
        f3.add(b, c3);

        c3.gridx = 0;
        c3.gridy++;
        c3.weightx = 1.0;
        _productModel = new FilterableListModel(new Vector());
        _produse = new SearchComboBox(_productModel);
        _produse.setPrototypeDisplayValue("111111111111111111111111111111");
        f3.add(_produse, c3);
        c3.gridx++;
        c3.weightx = 0;
        _cantitateProdus = new JTextField(6);
        f3.add(_cantitateProdus, c3);
        c3.gridx++;
        f3.add(new JLabel(UiStrings.buc), c3);
        c3.gridx++;
        b = new JButton(UiStrings.adauga);
        b.addActionListener(new AddRecipeItemAction(this, this));
        f3.add(b, c3);

        c3.gridx = 0;
        c3.gridy++;
        c3.gridwidth = 4;
        c3.weightx = 1.0;
        c3.weighty = 1.0;
        c3.fill = GridBagConstraints.BOTH;
        _recipeModel = new RecipeItemsTableModel(new Vector());
        _recipeTable = new JTable(_recipeModel);
        _recipeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _recipeTable.addMouseListener(new RecipeItemMouseListener(this));
        f3.add(new JScrollPane(_recipeTable), c3);

        // calculul pretului
        c3.gridy++;
        c3.weighty = 0;
        c3.fill = GridBagConstraints.HORIZONTAL;
        JPanel calc = new JPanel(new GridBagLayout());
        GridBagConstraints c4 = new GridBagConstraints();
        c4.fill = GridBagConstraints.HORIZONTAL;
        c4.insets = new Insets(1, 1, 1, 1);
        c4.weightx = 1.0;
        c4.gridx = 0;
        c4.gridy = 0;
        b = new JButton(UiStrings.calculeaza);
        b.addActionListener(new PriceCalculationListener(this, this));
        calc.add(b, c4);
        c4.gridx++;
        calc.add(new JLabel("Cost"), c4);
        c4.gridx++;
        _cost = new JTextField(6);
        _cost.setEditable(false);
        calc.add(_cost, c4);
        c4.gridx++;
        calc.add(new JLabel("Pret / cost"), c4);
        c4.gridx++;
        _pretVanzare = new JTextField(6);
        _pretVanzare.setEditable(false);
        calc.add(_pretVanzare, c4);
        c4.gridx++;
        calc.add(new JLabel(AppUtils.lookup(UiStrings.adaos) + " %"), c4);
        c4.gridx++;
        _adaos = new JTextField(6);
        _adaos.setEditable(false);
        calc.add(_adaos, c4);
        f3.add(calc, c3);

        f3.setBorder(new TitledBorder(UiStrings.reteta));
        add(f3, c);

        /**
         * butoanele
         */
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 3;
        c.weightx = 1.0;
        c.weighty = 0;
        JPanel f4 = new JPanel(new GridBagLayout());
        GridBagConstraints c5 = new GridBagConstraints();
        c5.fill = GridBagConstraints.HORIZONTAL;
        c5.anchor = GridBagConstraints.CENTER;
        c5.insets = new Insets(1, 1, 1, 1);
        c5.weightx = 1.0;
        c5.gridx = 0;
        c5.gridy = 0;

        b = new JButton("<<");
        b.addActionListener(new RecipeSaveListener(this, this));
        f4.add(b, c5);
        c5.gridx++;
        _saveButton = new JButton(UiStrings.salveaza);
        _saveButton.addActionListener(new RecipeSaveListener2(this, this));
        f4.add(_saveButton, c5);
        c5.gridx++;
        b = new JButton(UiStrings.sterge);
        b.addActionListener(new RecipeDeleteListener(this));
        f4.add(b, c5);
        c5.gridx++;
        b = new JButton(UiStrings.renunta);
        b.addActionListener(new RecipeResetListener(this));
        f4.add(b, c5);
        c5.gridx++;
        b = new JButton(UiStrings.printReteta);
        b.addActionListener(new RecipeItemAddListener(this, this));
        f4.add(b, c5);
        c5.gridx++;
        b = new JButton("Reincarca");
        b.addActionListener(new FormRefreshListener(this));
        f4.add(b, c5);
        c5.gridx++;
        b = new JButton(">>");
        b.addActionListener(new RecipeAddListener(this, this));
        f4.add(b, c5);
        f4.setBorder(new TitledBorder(UiStrings.actiuni));
        add(f4, c);

        /**
         * atribute, produse garantie si produse asociate
         */
        c.gridy = 2;
        c.weighty = 0.6;
        JTabbedPane detalii = new JTabbedPane();
        _attributesPanel = new AttributesListPanel(this);
        _attributesPanel.doStuff();
        detalii.add(UiStrings.atribute, _attributesPanel);

        JPanel warranty = new JPanel(new GridBagLayout());
        GridBagConstraints c6 = new GridBagConstraints();
        c6.fill = GridBagConstraints.BOTH;
        c6.insets = new Insets(1, 1, 1, 1);
        c6.weightx = 1.0;
        c6.weighty = 1.0;
        c6.gridx = 0;
        c6.gridy = 0;
        _warrantyPanel = new RecipeProductsListPanel(this);
        _warrantyPanel.doStuff();
        warranty.add(_warrantyPanel, c6);
        c6.gridy++;
        c6.weighty = 0;
        b = new JButton(UiStrings.adaugaProdusGarantie);
        // links the product chosen in the products combo
        b.addActionListener(new ClearRecipeItemAction(this));
        warranty.add(b, c6);
        detalii.add(UiStrings.produseGarantie, warranty);

        JPanel related = new JPanel(new GridBagLayout());
        c6.gridy = 0;
        c6.weighty = 1.0;
        _relatedPanel = new RelatedProductsListPanel(this);
        _relatedPanel.doStuff();
        related.add(_relatedPanel, c6);
        c6.gridy++;
        c6.weighty = 0;
        b = new JButton(UiStrings.adauga + " " + UiStrings.produseRelated);
        b.addActionListener(new RemoveProductFromRecipeAction(this));
        related.add(b, c6);
        detalii.add(UiStrings.produseRelated, related);
        add(detalii, c);

        reloadCategories();
        reloadLists();
        clearFields();
    }

    private static void addRow(JPanel panel, GridBagConstraints c, String label, Component field)
    {
        c.gridx = 0;
        panel.add(new JLabel(label), c);
        c.gridx = 1;
        panel.add(field, c);
        c.gridy++;
    }

    @Override
    public void doStuff()
    {
        refreshForm(this);
    }

    /**
     * Loads the product and its recipe into the form; null empties the form for a new product.
     */
    public final void setProduct(Product product)
    {
        if (product == null) {
            clearFields();
            return;
        }
        _product = product;
        int productId = product.getId();
        int recipeId = logic.getItemCountSafe(productId);

        selectCategory(product.getIdCategorie());
        _nume.setText(product.getName());
        _cod.setText(product.getCod() + "");
        _pret.setText(AppUtils.formatMoney2(logic.getPriceSafe(productId)));
        _numeCasa.setText(product.getNumeCasa());
        _numeSectie.setText(product.getNumeSectie());
        _liber1.setText(product.getLiber1());
        _liber2.setText(product.getLiber2());
        _uzIntern.setSelected(product.isUzIntern());
        _cantar.setSelected(product.isExportCantar());
        _productie.setSelected(logic.isProductEnabled(productId));
        _modPreparare.setText(recipeId > 0 ? logic.getLabelById(recipeId) : "");
        selectArticleType(productId);

        _picturePanel.loadPicture(productId);
        _barcodePanel.setProduct(product);
        clearCalculation();
        clearInputFields();
        loadRecipeItems();
        refreshLists();
    }

    /** Empties every field and puts the form back into "new product" mode. */
    private void clearFields()
    {
        _product = null;
        if (_categoriesComboBox.getItemCount() > 0) {
            _categoriesComboBox.setSelectedIndex(0);
        }
        _nume.setText("");
        _cod.setText(ProductManager.getInstance().getNextIdSafe() + "");
        _pret.setText("");
        _numeCasa.setText("");
        _numeSectie.setText("");
        _liber1.setText("");
        _liber2.setText("");
        _modPreparare.setText("");
        if (_tipArticol.getItemCount() > 0) {
            _tipArticol.setSelectedIndex(0);
        }
        _uzIntern.setSelected(false);
        _productie.setSelected(false);
        _cantar.setSelected(false);
        _picturePanel.loadPicture(-1);
        _barcodePanel.setProduct(null);
        clearCalculation();
        clearInputFields();
        _recipeModel.setRecipeItems(new Vector());
        refreshLists();
    }

    private void clearCalculation()
    {
        _cost.setText("");
        _pretVanzare.setText("");
        _adaos.setText("");
    }

    private void clearInputFields()
    {
        _stocks.clearSelection();
        _cantitate.setText("");
        _unitate.setText("");
        _produse.clearText();
        _cantitateProdus.setText("");
    }

    private void refreshLists()
    {
        _attributesPanel.refresh();
        _warrantyPanel.refresh();
        _relatedPanel.refresh();
    }

    private void selectCategory(int subcategoryId)
    {
        for (int i = 0; i < _categoriesComboBox.getItemCount(); i++) {
            Object o = _categoriesComboBox.getItemAt(i);
            if (o instanceof ColoredItem && ((ColoredItem) o).id == subcategoryId) {
                _categoriesComboBox.setSelectedIndex(i);
                return;
            }
        }
        // a subcategory of another section: show it anyway
        ColoredItem sub = ProductManager.getInstance().getSubCategoryByIdSafe(subcategoryId);
        if (sub != null) {
            _categoriesComboBox.addItem(sub);
            _categoriesComboBox.setSelectedItem(sub);
        }
    }

    private void selectArticleType(int productId)
    {
        try {
            Map types = logic.getRestProductsImpl().getArticleTypesByProduct(Integer.valueOf(productId));
            Object type = types.get(Integer.valueOf(productId));
            if (type != null) {
                _tipArticol.setSelectedItem(StockLogic.getInstance().findArticleType(((Integer) type).intValue()));
            }
        } finally {
            try {
                logic.transactionManager.commitConnection();
            } catch (SQLException e) {
                Logger.logException(this, e);
            }
            logic.transactionManager.releaseConnection();
        }
    }

    /** Reads the recipe lines of the loaded product into the table. */
    private void loadRecipeItems()
    {
        Vector lines = new Vector();
        if (_product != null) {
            int recipeId = logic.getItemCountSafe(_product.getId());
            if (recipeId > 0) {
                try {
                    lines = logic.getRestProductsImpl().getRecipeLines(recipeId, 1);
                } finally {
                    try {
                        logic.transactionManager.commitConnection();
                    } catch (SQLException e) {
                        Logger.logException(this, e);
                    }
                    logic.transactionManager.releaseConnection();
                }
            }
        }
        _recipeModel.setRecipeItems(lines);
    }

    private void showStockUnit()
    {
        Object o = _stocks.getSelectedItem();
        if (o instanceof Stock) {
            KeyedItem unit = UnitsService.getInstance().findById(((Stock) o).getIdUnit());
            _unitate.setText(unit != null ? unit.toString() : "");
        }
    }

    private void reloadCategories()
    {
        Object selected = _categoriesComboBox.getSelectedItem();
        replaceItems(_categoriesComboBox, ProductManager.getInstance().getSubCategoriesDefault(_sectie.id));
        if (selected != null) {
            _categoriesComboBox.setSelectedItem(selected);
        }
        Object type = _tipArticol.getSelectedItem();
        replaceItems(_tipArticol, StockLogic.getInstance().getArticleTypes());
        if (type != null) {
            _tipArticol.setSelectedItem(type);
        }
    }

    private static void replaceItems(JComboBox combo, Collection items)
    {
        combo.removeAllItems();
        for (Object item : items) {
            combo.addItem(item);
        }
    }

    private void reloadLists()
    {
        _stockModel.setData(StockLogic.getInstance().getAllStocks());
        _productModel.setData(sortedProducts(ProductManager.getInstance().getProducts(-1, 1)));
    }

    private static Vector sortedProducts(Vector products)
    {
        Vector sorted = new Vector(products);
        Collections.sort(sorted, new ProductNameComparator());
        return sorted;
    }

    public static void refreshForm(AddRecipePanel o)
    {
        o.reloadCategories();
        o.reloadLists();
        o.loadRecipeItems();
        o.refreshLists();
    }

    public static void reload(AddRecipePanel o)
    {
        o.reloadCategories();
    }

    /** The products changed: the recipe lines and their costs are read again. */
    public static void refreshRecipeTotals(AddRecipePanel o)
    {
        o.loadRecipeItems();
        if (o._product != null && o._cost.getText().length() > 0) {
            try {
                o._cost.setText(AppUtils.formatMoney2(computeRecipeCost(o, o._product.getId())));
            } catch (MissingFieldsException e) {
                o.clearCalculation();
            }
        }
    }

    /** After an ingredient of a saved recipe changed: empties the inputs and reloads the lines. */
    public static void resetFields(AddRecipePanel o)
    {
        o.clearInputFields();
        o.loadRecipeItems();
    }

    public static void resetForm(AddRecipePanel o)
    {
        resetFields(o);
    }

    public static void clearForm(AddRecipePanel o)
    {
        o.clearFields();
    }

    /** Goes back to the products tab of the same section. */
    public static void closePanel(AddRecipePanel o)
    {
        if (o.parent != null && o.recipesPanel != null) {
            o.parent.setSelectedComponent(o.recipesPanel);
        }
    }

    /**
     * Loads the product step places after (or before, for a negative step) the current one among
     * the section's products; from an empty form the first or last product is loaded.
     */
    public static void navigate(AddRecipePanel o, int step)
    {
        Vector products = ProductManager.getInstance().getProductsInCategory(o._sectie);
        if (products.isEmpty()) {
            return;
        }
        int index;
        if (o._product == null) {
            index = step > 0 ? 0 : products.size() - 1;
        } else {
            int current = -1;
            for (int i = 0; i < products.size(); i++) {
                if (((Product) products.elementAt(i)).getId() == o._product.getId()) {
                    current = i;
                    break;
                }
            }
            index = current + step;
        }
        if (index >= 0 && index < products.size()) {
            Product next = ProductManager.getInstance().getCachedProductSafe(((Product) products.elementAt(index)).getId());
            o.setProduct(next != null ? next : (Product) products.elementAt(index));
        }
    }

    /** Shows in the products combo only the products of the named subcategory (all for null). */
    public static void filterByCategory(AddRecipePanel o, String category)
    {
        ColoredItem sub = category == null ? null : ProductManager.getInstance().findSubCategoryByName(category);
        Vector products;
        if (sub == null) {
            products = ProductManager.getInstance().getProducts(-1, 1);
        } else {
            products = ProductManager.getInstance().getProductsInSubCategory(sub);
        }
        o._productModel.setData(sortedProducts(products));
        o._produse.clearText();
    }

    public static double computeRecipeCost(AddRecipePanel o, int productId) throws MissingFieldsException
    {
        int recipeId = o.logic.getItemCountSafe(productId);
        return o.logic.computeRecipeCost(recipeId, new MissingFieldsException(), new Vector());
    }

    public static JFrame getFrame(AddRecipePanel o)
    {
        return UiUtils.mainFrame;
    }

    public static Product getProduct(AddRecipePanel o)
    {
        return o._product;
    }

    public static Product getRecipeProduct(AddRecipePanel o)
    {
        return o._product;
    }

    public static Product getSelectedProduct(AddRecipePanel o)
    {
        return o._product;
    }

    public static RestLogic getLogic(AddRecipePanel o)
    {
        return o.logic;
    }

    public static RestLogic getRestLogic(AddRecipePanel o)
    {
        return o.logic;
    }

    public static JButton getSaveButton(AddRecipePanel o)
    {
        return o._saveButton;
    }

    public static JComboBox getCategoryCombo(AddRecipePanel o)
    {
        return o._categoriesComboBox;
    }

    public static JComboBox getTypeCombo(AddRecipePanel o)
    {
        return o._tipArticol;
    }

    public static JTextField getNameField(AddRecipePanel o)
    {
        return o._nume;
    }

    public static JTextField getCodeField(AddRecipePanel o)
    {
        return o._cod;
    }

    public static JTextField getPriceField(AddRecipePanel o)
    {
        return o._pret;
    }

    public static JTextField getHouseField(AddRecipePanel o)
    {
        return o._numeCasa;
    }

    public static JTextField getSectionField(AddRecipePanel o)
    {
        return o._numeSectie;
    }

    public static JTextField getLiber1Field(AddRecipePanel o)
    {
        return o._liber1;
    }

    public static JTextField getLiber2Field(AddRecipePanel o)
    {
        return o._liber2;
    }

    public static JTextArea getNoteField(AddRecipePanel o)
    {
        return o._modPreparare;
    }

    public static JCheckBox getInternalCheckBox(AddRecipePanel o)
    {
        return o._uzIntern;
    }

    public static JCheckBox getExportCheckBox(AddRecipePanel o)
    {
        return o._productie;
    }

    public static JCheckBox getScaleCheckBox(AddRecipePanel o)
    {
        return o._cantar;
    }

    public static SearchComboBox getStockCombo(AddRecipePanel o)
    {
        return o._stocks;
    }

    public static FilterableListModel getStockModel(AddRecipePanel o)
    {
        return o._stockModel;
    }

    public static JTextField getQuantityField(AddRecipePanel o)
    {
        return o._cantitate;
    }

    public static JTextField getUnitField(AddRecipePanel o)
    {
        return o._unitate;
    }

    public static SearchComboBox getProductCombo(AddRecipePanel o)
    {
        return o._produse;
    }

    public static FilterableListModel getProductTableModel(AddRecipePanel o)
    {
        return o._productModel;
    }

    public static JTextField getAmountField(AddRecipePanel o)
    {
        return o._cantitateProdus;
    }

    public static RecipeItemsTableModel getRecipeModel(AddRecipePanel o)
    {
        return o._recipeModel;
    }

    public static RecipeItemsTableModel getTableModel(AddRecipePanel o)
    {
        return o._recipeModel;
    }

    public static RecipeItemsTableModel getItemsPanel(AddRecipePanel o)
    {
        return o._recipeModel;
    }

    public static JTextField getCostField(AddRecipePanel o)
    {
        return o._cost;
    }

    public static JTextField getSalePriceField(AddRecipePanel o)
    {
        return o._pretVanzare;
    }

    public static JTextField getMarginField(AddRecipePanel o)
    {
        return o._adaos;
    }

    public static PicturePanel getPictureHolder(AddRecipePanel o)
    {
        return o._picturePanel;
    }

    public static BarcodePanel getProductHolder(AddRecipePanel o)
    {
        return o._barcodePanel;
    }

    public static AbstractListPanel getTablePanel(AddRecipePanel o)
    {
        return o._attributesPanel;
    }

    public static AbstractListPanel getAllProductsPanel(AddRecipePanel o)
    {
        return o._warrantyPanel;
    }

    public static AbstractListPanel getRecipeProductsPanel(AddRecipePanel o)
    {
        return o._relatedPanel;
    }
}
