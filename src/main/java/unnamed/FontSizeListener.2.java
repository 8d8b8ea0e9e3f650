package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class FontSizeListener implements ActionListener {
    private JComboBox combo;
    private FontSizeDialog dialog;
    FontSizeListener(final FontSizeDialog dialog0, final JComboBox combo0) {
        this.dialog = dialog0;
        this.combo = combo0;
    }

    /**
     * The selected item must be a String holding an int. Any failure is printed and fontSize is
     * left as it was. The dialog closes either way.
     */
    public final void actionPerformed(final ActionEvent e) {
        try {
            final String fontSizeString = (String)combo.getSelectedItem();
            dialog.fontSize = Integer.parseInt(fontSizeString);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        dialog.dispose();
    }
} /* end class FontSizeListener */
