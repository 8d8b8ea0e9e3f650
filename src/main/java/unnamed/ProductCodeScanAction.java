/*
 * Button handler that opens a small dialog for scanning a product barcode. An EnterSubmitListener
 * fills a shared buffer from the text field. A product found by that code is flagged in
 * ProductManager, and the given button is clicked to continue the flow. An unknown code shows an
 * error.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Validators;

public final class ProductCodeScanAction implements ActionListener {

    private Component parent;

    private JButton button;


    public ProductCodeScanAction(Component parent, JButton button) {
        this.parent = parent;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String titlu = UiStrings.codBare;
        String val = "";
        // Passed to DialogUtils.createDialog as its width argument.
        double width = 2f;

        // Final so the key listener can append the entered code; it is read after setVisible(true)
        // returns.
        final StringBuffer codSaga = new StringBuffer();
        JPanel panel = new JPanel(new MigLayout("", "fill"));
        final JTextField tfScanCod = new JTextField(30);
        tfScanCod.setText(val);
        panel.add(tfScanCod, "grow,wrap");
        final JDialog d = DialogUtils.createDialog(panel, UiUtils.mainFrame, titlu, width);
        d.pack();

        tfScanCod.addKeyListener(new EnterSubmitListener(codSaga, tfScanCod, d));
        d.setVisible(true);

        String barcode = codSaga.toString();

        // An empty result, for example when the dialog is closed without input, skips the lookup
        // and does nothing.
        if (Validators.correctString(barcode)) {
            Product product = null;
            product = ProductManager.getInstance().findProductByBarcode(barcode);
            if (product != null) {
                // The product is flagged before the click, so the button's action sees the flag
                // already set.
                ProductManager.getInstance().setProductFlagSafe(true, product.getId());
                button.doClick();
            } else {
                DialogUtils.showNimbusMessage(parent, UiStrings.codIncorect, UiStrings.nuPotContinua);
                return;
            }


        }


    }



}
