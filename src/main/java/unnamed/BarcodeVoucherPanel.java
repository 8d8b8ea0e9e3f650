/*
 * Lays out a barcode field above the given split-bill panel, and wires the field to a key listener
 * that looks up and consumes vouchers for that payment panel.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * panel which is used when barcode needs to be read
 * 
 *
 */

public class BarcodeVoucherPanel extends JPanel {
    
    public BarcodeVoucherPanel(SplitBillPanel splitBill)
    {
        super(new MigLayout("","[][fill]","[][fill]"));
        JTextField  barcode = new JTextField();
        
        add(new JLabel("Cod bare"));
        add(barcode, "wrap, grow");
        
        // The listener clears the field after each scan and closes the payment panel's parent once
        // a voucher is accepted.
        barcode.addKeyListener(new VoucherCodeKeyListener(barcode, this, splitBill));
        splitBill.setBorder(new EtchedBorder());
        add(splitBill, "span 2, wrap");
       
        
        
    }
   
}
