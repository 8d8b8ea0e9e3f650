/*
 * Swing form that maps an external product, shown by its name, supplier code and unit, to a local
 * stock item. It also holds a preferred warehouse and an external/local unit ratio, all written
 * back into a ProductSyncBean. The constructor builds the MigLayout grid, then copies values from
 * an existing ProductSyncEntry when one is given. The sync direction then disables the side that
 * must not be edited. collectSyncBean validates the ratio and the stock selection before writing
 * into the same bean passed to the constructor. It signals bad input by throwing RuntimeException
 * after clearing the faulty field.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Label;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.db.ProductSyncBean;
import ro.ixsanix.stocks.PowerSearchStock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Validators;

public final class ProductSyncPanel extends JPanel {

    private ProductSyncBean syncBean;
    WrappedTextLabel externalProductNameLabel;
    JLabel externalCodeLabel;
    SearchComboBox stockCombo;
    JLabel externalUnitLabel;
    JLabel localUnitLabel;
    JTextField ratioLabel;
    JComboBox magaziePreferata;
    /**
     * Holds the entry's name when an entry is given, otherwise stays null.
     */
    public String actualSource;

    public ProductSyncPanel(String stockName, ProductSyncBean bean, SyncDirection syncDirection,
            ProductSyncEntry entry) {
        // Four column specs with the first filling, and three row specs with the third filling.
        // Most rows span 6 and wrap, so each label or combo takes a full line.
        super(new MigLayout("", "[fill][][][]", "[][][fill]"));
        syncBean = bean;
        add(new JLabel("Produs extern : "), "grow,wrap, span 6");
        externalProductNameLabel = new WrappedTextLabel();

        externalProductNameLabel.setWrappedText(stockName);
        add(externalProductNameLabel, "wrap,grow,span 6");

        add(new JLabel("Cod furnizor"));
        externalCodeLabel = new JLabel(bean.getCode());
        add(externalCodeLabel, "wrap,  grow, span 6");

        add(new JLabel("Stock local (Marfa sau Mat prima) : "), "grow,wrap, span 6");
        FilterableListModel model = new FilterableListModel(StockLogic.getInstance().getPowerSearchStocks());
        stockCombo = new SearchComboBox(model);
        // A prototype value makes Swing size the combo from this string instead of measuring every
        // stock in the list.
        stockCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        add(stockCombo, "grow,wrap, span 6");


        add(new JLabel("Magazie preferata : "), "grow,wrap, span 6");

        magaziePreferata = new JComboBox(StockLogic.getInstance().getWarehouses());
        add(magaziePreferata, "grow,wrap, span 6");

        // The two unit labels, their values and the ratio field share one line, and the wrap after
        // the ratio field ends it.
        add(new JLabel("Unitate masura externa"));
        externalUnitLabel = new JLabel(bean.getExternalUnit());
        add(externalUnitLabel, "");
        add(new Label("Unitate masura locala"));
        localUnitLabel = new JLabel(bean.getLocalUnit());
        add(localUnitLabel, "");
        add(new JLabel("Raport u.m. externa / locala"));
        // The ratio is shown through formatMoney2, so collectSyncBean later parses this formatted
        // text back.
        ratioLabel = new JTextField(AppUtils.formatMoney2(bean.getRatio()) + "");
        add(ratioLabel, "wrap");

        // Entry values override the bean defaults above. The entry's price holds the ratio, shown
        // with six decimals rather than the two used for the bean's ratio.
        if (entry != null) {

            stockCombo.setSelectedItem(entry.stock);
            ProductSyncBean syncBean2 = entry.syncBean;
            localUnitLabel.setText(syncBean2.getLocalUnit());
            actualSource = entry.name;

            ratioLabel.setText(StringUtils.formatDecimals(entry.price, 6) + "");
            // the entry's quantity holds the preferred warehouse id
            int quantity2 = entry.quantity;
            StockItem3 preferred = StockLogic.getInstance().getWarehouse(quantity2);
            // The warehouse is selected only if the lookup finds one, so an unknown id leaves the
            // combo's default choice.
            if (preferred != null && magaziePreferata != null) {
                magaziePreferata.setSelectedItem(preferred);
            }

        }

        // Runs after the entry values are filled in, so disabled fields still show them.
        switch (syncDirection) {
            case IMPORT_PRODUCT:
                externalProductNameLabel.setEnabled(false);
                externalCodeLabel.setEnabled(false);
                externalUnitLabel.setEnabled(false);
                break;
            case EXPORT_PRODUCT:
                stockCombo.setEnabled(false);
                localUnitLabel.setEnabled(false);
                break;
            default:
                break;
        }

        stockCombo.addEnterListener(new EnterListener() {
            @Override
            public void onEnter(List result) {
                // only one
                if (result.size() == 1) {
                    int idUnit = ((PowerSearchStock) result.get(0)).getIdUnit();
                    // The unit name is read from ObjectCache under CacheKeys.UNITS, keyed by the
                    // stock's unit id.
                    KeyedItem item = (KeyedItem) ObjectCache.getInstance().getQuietly(CacheKeys.UNITS,
                            Integer.valueOf(idUnit));
                    // search for id in Units
                    localUnitLabel.setText(item.name);
                } else {
                    localUnitLabel.setText("");
                }
            }
        });
    }

    /**
     * Writes the form into syncBean in place and returns that same bean. The ratio check runs
     * first, so with a bad ratio and no product only the ratio error is thrown. Any exception
     * leaves the bean partly updated, since the code is set before the checks.
     */
    public final ProductSyncBean collectSyncBean() {
        syncBean.setCode(externalCodeLabel.getText());
        if (!Validators.correctDouble(ratioLabel.getText())) {
            ratioLabel.setText("");
            throw new RuntimeException("Check Ratio");
        }
        // Double.parseDouble runs only after correctDouble has accepted the text.
        syncBean.setRatio(Double.parseDouble(ratioLabel.getText()));
        // When this check fails, the combo's selection and typed text are both cleared before
        // throwing, so the user starts the search again.
        if (!LoggerFactory$1.anythingButAllSelected(stockCombo)) {
            stockCombo.setSelectedItem(null);
            stockCombo.clearText();
            throw new RuntimeException("Alege un produs");
        }
        PowerSearchStock selectedItem = (PowerSearchStock) stockCombo.getSelectedItem();
        syncBean.setLocalResource(selectedItem.getId());
        KeyedItem item = (KeyedItem) ObjectCache.getInstance().getQuietly(CacheKeys.UNITS,
                Integer.valueOf(selectedItem.getIdUnit()));
        syncBean.setLocalUnit(item.name);
        syncBean.setExternalUnit(externalUnitLabel.getText());

        StockItem3 selectedStock;
        // With no warehouse selected, the bean's preferred warehouse id keeps its previous value.
        if ((selectedStock = (StockItem3) magaziePreferata.getSelectedItem()) != null) {
            syncBean.setIdMagaziePreferred(selectedStock.getId());
        }
        return syncBean;
    }
}
