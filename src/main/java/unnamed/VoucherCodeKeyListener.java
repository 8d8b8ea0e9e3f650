/*
 * Handles Enter in the barcode field: it looks up a voucher by the scanned code and, if the
 * voucher is unused and the user confirms, consumes it. It then fills the split-bill panel's
 * total, details and outcome from the voucher and closes that panel's parent window. A missing or
 * already-consumed voucher shows an error dialog and leaves the payment panel unchanged.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class VoucherCodeKeyListener extends KeyAdapter {

    /*
     * (non-Javadoc)
     * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public final void keyReleased(KeyEvent ke) {
        // Every key other than Enter is ignored, so the field can fill up character by character
        // before the lookup.
        if (ke.getKeyCode() != KeyEvent.VK_ENTER)
        {
            return;
        }
        
        String text = field.getText();
        // Text that fails Validators.correctString stops here without clearing the field.
        if (!Validators.correctString(text))
        {
            return;
        }
        
       
        Logger.logDebugVerbose(BarcodeVoucherPanel.class.getName(), "caut voucher cu codul " + text);
        // The field is cleared before the lookup, so the next scan starts empty whether or not the
        // voucher is found.
        field.setText("");
        Reservation2 voucher = RestLogic.counter().findVoucherByBarcode(text);
        
        if (voucher == null)
        {
            String msg = "Voucher negasit";
            
            DialogUtils.showNimbusMessage(parent, msg, UiStrings.nuPotContinua);
            Logger.logDebugVerbose(BarcodeVoucherPanel.class.getName(), msg);
            return;
        }
        
        
        
        // A non-null creation time marks the voucher as already consumed. The dialog lists its
        // unique id and the time it was used, so the amount can be entered by hand if the codes
        // match.
        if (voucher.createdTime != null)
        {
            Vector<String> lista = new Vector<String> ();
           
            String msg = "Voucher DEJA CONSUMAT !";
            String msg2 = " Daca CODUL UNIC coincide puteti inregistra suma manual! ";
            String at = " ID unic : " + voucher.uuid.toString();
            String at2 = " consumat la (" + Formatters.DATE_AND_TIME_FORMAT.format(voucher.createdTime) + ")";
            lista.add(msg);
            lista.add(msg2);
            lista.add(at);
            lista.add(at2);
            
            JOptionPane.showMessageDialog(parent, "<html>" + DialogUtils.toHtmlList(lista) + "</html>", UiStrings.nuPotContinua , JOptionPane.ERROR_MESSAGE);
            
            Logger.logDebugVerbose(BarcodeVoucherPanel.class.getName(), msg + msg2 + at + at2);
            return;
        }
        
        
        String msg = "Voi consuma voucherul in valoare de " + AppUtils.formatMoney2(voucher.amount);
        String msg2 = " si ID unic " + voucher.uuid.toString();
        // Confirmation is asked over the main frame, not over the barcode panel. A negative answer
        // leaves both the voucher and the payment untouched.
        boolean ok = DialogUtils.confirmScrollable(UiUtils.mainFrame, msg, msg2  ,  UiStrings.confirmare);
        if (ok)
        {
            Logger.logDebugVerbose(BarcodeVoucherPanel.class.getName(),msg);
            // The voucher is consumed before the payment fields are set, so the payment reflects a
            // voucher that the logic has already marked as used.
            RestLogic.counter().consumeVoucher(voucher);
            
            payment.total = voucher.amount;
            payment.details = "Voucher " + voucher.uuid.toString();
            // The outcome tells the caller that the total came from a voucher rather than from a
            // keypad entry.
            payment.outcome = KeypadAction.VALOARE_DIN_VOUCHER;
          
            // close the parent
           payment.parent.dispose();
        }
        
        
        
    }

    /**
     * @param field
     */
    VoucherCodeKeyListener(JTextField field, Component parent, SplitBillPanel payment) {
        super();
      
        this.field = field;
        this.parent = parent;
        this.payment = payment;
    }

    /**
     * payment panel
     */
    private SplitBillPanel payment;
    
    /**
     * text field from barcode panel
     */
    private JTextField field;
    
    /**
     * parent component
     */
    private Component parent;
}
