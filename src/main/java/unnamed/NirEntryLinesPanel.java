/*
 * A Swing panel for adding child lines to one NIR entry line, each child with its own stock,
 * warehouse and purchase price. It builds a working list: the parent line first, then one
 * correction line, then the existing non-correction lines. An InvoiceTablePanel shows that list.
 * Each press of Adauga adds the entered quantity to a matching line or a new child line. The
 * correction line's quantity is then set to minus the sum of the plain child quantities, so those
 * children and the correction line sum to zero. Callers read the result from the public lines
 * vector.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.List;
import java.util.Optional;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.PowerSearchStock;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Validators;

public final class NirEntryLinesPanel extends JPanel {

    String[] columns = new String[]{"Cod Bare", "Produs", "UM", "Cantitate", "Pret acz", "Magazie"};
    /**
     * Order matters: index 0 holds the parent, index 1 the correction line, and new child lines
     * are appended after the rest.
     */
    public Vector<NirEntryFull> lines;
    NirEntryFull parentNef;
    /**
     * The same object as lines.get(1). Its quantity is overwritten after every add, never
     * accumulated.
     */
    NirEntryFull correctionNef;
    FilterableListModel xStocksComboModel = new FilterableListModel(StockLogic.getInstance().getPowerSearchStocks());
    SearchComboBox stocks = new SearchComboBox(this.xStocksComboModel);
    JComboBox<StockItem3> magazii;
    JTextField cantitate;
    JTextField pretAcz;
    /**
     * Decimal places used to show the purchase price. Line matching also rounds prices to six
     * places, but with its own literal.
     */
    final int decimals = 6;
    AbstractListPanel alp;

    /**
     * The first compute brings the purchase value up to date with the current quantity and price.
     * That value, times the normalized rate of the line's VAT id, becomes the supplier VAT total;
     * a value of 100 with a normalized rate of 0.19 gives 19. The second compute makes the derived
     * totals include that VAT.
     */
    private static void recalculateLine(final NirEntryFull nef) {
        nef.compute();
        TvaRate tvaRate = TvaService.getInstance().fetchById(nef.getIdTva());
        nef.setTvaFurnizorTotal(nef.getValoareCumparare() * MathUtils.normalizeRate(tvaRate.value));
        nef.compute();
    }

    public NirEntryLinesPanel(NirEntryFull parent, Vector<NirEntryFull> vctLines) {
        super(new MigLayout("", "[][fill][][][][][]", "[][][fill]"));
        this.parentNef = parent;
        // An existing correction line is reused when the given lines contain one, and only the
        // first one found counts.
        Optional<NirEntryFull> optFirst = vctLines.stream().filter(NirEntryFull::isCorrectionChildLine).findFirst();
        NirEntryFull firstNef;
        if (optFirst.isPresent()) {
            firstNef = optFirst.get();
        } else {
            // create the correction line
            firstNef = (NirEntryFull) StringUtils.cloneLine(parent);
            // The new correction line copies the parent but starts at zero quantity. It gets its
            // real, negative quantity only after the first add.
            firstNef.setCant(0.0);
            firstNef.setNrCrt(1);
            firstNef.setCodBare(parent.getCodBare());
            firstNef.setParentNrCrt(parent.getNrCrtInternal());
            firstNef.setCorrectionChildLine(true);
            firstNef.setChildLine(true);
            firstNef.compute();
        }
        this.correctionNef = firstNef;
        this.lines = new Vector<>();
        // A new vector is built, so vctLines itself is not modified by this panel.
        this.lines.add(parent);
        this.lines.add(firstNef);
        // Every correction line is filtered out here, so any correction line besides the one kept
        // above is dropped from the working list.
        this.lines.addAll(vctLines.stream().filter(item -> {
            if (!item.isCorrectionChildLine()) {
                return true;
            }
            return false;
        }).collect(Collectors.toList()));

        this.alp = new InvoiceTablePanel(this);

        add(new JLabel("Produs"), "");
        add(this.stocks, "span 6,grow,wrap");

        // Preselects the parent's own stock in the search combo.
        selectCurrentStock();

        add(new JLabel("Magazie"));
        magazii = new JComboBox<>();
        // The parent's warehouse is left out of the choices, so lines added through this panel
        // never use the parent's warehouse.
        LoggerFactory$1.replaceItemsForCombo(magazii, StockLogic.getInstance().getMagazii().stream().filter(item -> {
            if (parent.getIdMagazie() != item.getId()) {
                return true;
            }
            return false;
        }).collect(Collectors.toList()), false);
        add(magazii, "grow");
        add(new JLabel("Cantitate"));
        cantitate = new JTextField(4);
        cantitate.setText("");
        add(cantitate, "grow");
        add(new JLabel("Pret acz"));
        pretAcz = new JTextField(8);
        pretAcz.setText(StringUtils.formatDecimal(parent.getPpuc(), this.decimals));

        add(pretAcz, "grow");
        JButton adaugaButton = new JButton("Adauga");
        adaugaButton.addActionListener(event -> {
            // Unless anythingButAllSelected reports a selection, the parent's stock is selected
            // again before it is read below.
            if (!LoggerFactory$1.anythingButAllSelected(stocks)) {
                selectCurrentStock();
            }
            // An invalid quantity clears and refocuses the field, and nothing is added.
            if (!Validators.correctDouble(cantitate.getText())) {
                cantitate.setText("");
                cantitate.requestFocus();
                return;
            }

            // An invalid price is reset to the parent's price instead of cleared.
            if (!Validators.correctDouble(pretAcz.getText())) {
                pretAcz.setText(StringUtils.formatDecimal(parent.getPpuc(), this.decimals));
                pretAcz.requestFocus();
                return;
            }
            // CREATE, UPDATE LINES
            List<NirEntryFull> dcLines = this.lines;
            StockItem3 idMagazie = (StockItem3) magazii.getSelectedItem();
            double qty = Double.parseDouble(cantitate.getText());
            double price = Double.parseDouble(pretAcz.getText());
            Stock currentStock = (PowerSearchStock) this.stocks.getSelectedItem();

            int finalIngredientId = currentStock.getId();
            // A line matches when its stock id and warehouse are the same and its price equals the
            // entered one once both are rounded to six places. Every line in lines is searched,
            // including the parent and the correction line.
            Optional<NirEntryFull> optionalNefExists = dcLines.stream().filter(item -> {
                if (item.getIngredientId() == finalIngredientId // same stock_id
                        && item.getIdMagazie() == idMagazie.getId() // same warehouse
                        && MathUtils.roundTo(item.getPpuc(), 6) == MathUtils.roundTo(price, 6)) {
                    return true;
                }
                return false;
            }).findFirst();
            NirEntryFull tmp;
            if (optionalNefExists.isPresent()) {
                tmp = optionalNefExists.get();
            } else {
                // create a new child line
                tmp = (NirEntryFull) StringUtils.cloneLine(parent);
                tmp.setParentNrCrt(parent.getNrCrtInternal());

                // The barcode comes from the product cached for this stock id, or stays empty when
                // no product is cached.
                Product pReturned = (Product) ObjectCache.getInstance().getQuietly(
                        CacheKeys.PRODUCT_BY_STOCK_ID, Integer.valueOf(finalIngredientId)
                );
                if (pReturned != null) {
                    tmp.setCodBare(ProductManager.getInstance().getFirstBarcodeSafe(pReturned.getId()));
                } else {
                    tmp.setCodBare("");
                }
                // Quantity starts at zero so that the shared update below adds the entered amount,
                // the same way as for an existing match.
                tmp.setCant(0.0);
                tmp.setIngredientId(finalIngredientId);
                tmp.setDenumireProdus(currentStock.getLabel());

                tmp.setPpuc(price);
                tmp.setMagazie(idMagazie.name);
                tmp.setIdMagazie(idMagazie.getId());
                tmp.setChildLine(true);
                tmp.setCorrectionChildLine(false);
                lines.add(tmp);
            }

            // update quantity;
            tmp.setCant(tmp.getCant() + qty);
            // Adding to a matching line accumulates: entering 2 and then 3 for the same stock,
            // warehouse and price leaves one line with quantity 5.
            recalculateLine(tmp);
            alp.refresh();
            // the correction line offsets the quantities of the added lines
            double totalSum = 0.0;
            // Only lines flagged as child but not correction are summed. With such lines at 5 and
            // 2, the correction quantity becomes -7.
            for (NirEntryFull nefLine : lines) {
                if (nefLine.isChildLine() && !nefLine.isCorrectionChildLine()) {
                    totalSum += nefLine.getCant();
                }
            }
            correctionNef.setCant(-totalSum);
            recalculateLine(correctionNef);
            alp.refresh();
            // Only the quantity is cleared, so the stock, warehouse and price stay ready for the
            // next entry.
            cantitate.setText("");
            magazii.requestFocus();
        });
        add(adaugaButton, "grow,wrap");

        add(this.alp, "span 7,grow,wrap");
        this.alp.doStuff();
        this.alp.refresh();
    }

    private void selectCurrentStock() {
        int currentIngredientId = this.parentNef.getIngredientId();
        PowerSearchStock stock = StockLogic.getInstance().getPowerSearchStock(currentIngredientId);
        stocks.setSelectedItem(stock);
    }
}
