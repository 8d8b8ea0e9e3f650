package unnamed;

import javax.swing.JLabel;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.fastsale.FastSaleMain;

/**
 * Keypad of the fast-sale screen. Digits type the quantity of the selected product (or of the
 * selected table line); OK adds the product to the order table with that quantity, or sets the
 * quantity of the selected line (0 removes it). Clear and cancel drop what was typed.
 */
public final class FastSaleKeypadListener implements KeypadListener2 {
    private FastSaleMain frame;
    private FastSaleMain panel;
    /** the digits typed since the last OK, clear or cancel */
    private String typed = "";
    /** what the typed digits were for; picking another product or line starts a new number */
    private Object typedFor;

    public FastSaleKeypadListener(FastSaleMain frame, FastSaleMain panel) {
        this.frame = frame;
        this.panel = panel;
    }

    @Override
    public final void onDigit(int digit) {
        Object selected = FastSaleMain.getProdusCurent(frame) != null ? FastSaleMain.getProdusCurent(frame) : FastSaleMain.getEntry(frame);
        if (selected != typedFor) {
            typed = "";
            typedFor = selected;
        }
        typed = typed + digit;
        showTyped();
    }

    @Override
    public final void onBackspace() {
        if (typed.length() > 0) {
            typed = typed.substring(0, typed.length() - 1);
        }
        showTyped();
    }

    @Override
    public final void onOk() {
        double quantity = FastSaleMain.getCantitateCurenta(frame);
        Product product = FastSaleMain.getProdusCurent(frame);
        OrderLine entry = FastSaleMain.getEntry(frame);
        SalesTableModel4 tableModel = FastSaleMain.getTableModel(frame);
        if (product != null) {
            if (quantity > 0) {
                OrderLine line = FastSaleMain.getLogic(frame).addOrderLineAuto(product, quantity, "", -1, -1, -1, -1,
                        System.currentTimeMillis(), 0);
                tableModel.addSale(line);
            }
        } else if (entry != null) {
            if (quantity > 0) {
                entry.extraPrice = quantity;
            } else {
                tableModel.removeSale(entry);
            }
            tableModel.fireTableDataChanged();
        } else {
            DialogUtils.showNimbusMessage(panel, "Alegeti un produs", UiStrings.nuPotContinua);
            return;
        }
        typed = "";
        FastSaleMain.setEntry(frame, null);
        FastSaleMain.clearProdus(frame);
        FastSaleMain.updateTotal(frame);
        FastSaleMain.resetSelection(frame);
    }

    @Override
    public final void onClear() {
        typed = "";
        FastSaleMain.resetSelection(frame);
    }

    @Override
    public final void onCancel() {
        typed = "";
        FastSaleMain.setEntry(frame, null);
        FastSaleMain.clearProdus(frame);
        FastSaleMain.resetSelection(frame);
    }

    /** the typed digits become the current quantity, shown next to the product */
    private void showTyped() {
        double quantity = typed.length() == 0 ? 0d : Double.parseDouble(typed);
        FastSaleMain.setCantitateCurenta(frame, quantity);
        JLabel selectie = FastSaleMain.getSelectie(frame);
        OrderLine entry = FastSaleMain.getEntry(frame);
        if (FastSaleMain.getProdusCurent(frame) == null && entry != null) {
            selectie.setText(AppUtils.formatThreeDecimals(quantity) + " * " + entry.name);
        } else {
            FastSaleMain.updateLabel(frame, selectie, AppUtils.formatThreeDecimals(quantity));
        }
    }
}
