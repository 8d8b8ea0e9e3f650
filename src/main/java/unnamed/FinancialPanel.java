/*
 * Builds a titled form with a two-column grid: each of the five rows has a label on the left and
 * an input on the right. The inputs are public fields that callers fill and read. The agent combo
 * is filled at construction from the access manager's agent group, and getSelectedAgentId turns
 * its current selection into an id.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public final class FinancialPanel extends JPanel {
    /**
     * Created here and only read or written by callers; the panel itself does not read or validate
     * the text fields.
     */
    public JTextField observatii;
    public JTextField nrZileScadenta;
    public JTextField credit;
    public JTextField garantie;
    public JComboBox agenti;

    public FinancialPanel() {
        super();
        JPanel panel = this;
        panel.setLayout(new GridBagLayout());

        // A single constraints object is reused for every cell. Each row increments gridy and
        // resets gridx to 0 for the label, then moves gridx to 1 for the input.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        // Equal weights give both columns a share of the extra space, and the HORIZONTAL fill
        // stretches each component across its cell.
        c.weightx = 1;
        c.weighty = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.insets = new Insets(2, 0, 2, 0);

        c.gridy = 0;
        c.gridx = 0;
        panel.add(new JLabel("Agentul"), c);
        c.gridx++;
        agenti = new JComboBox();
        panel.add(agenti, c);

        c.gridy++;
        c.gridx = 0;
        panel.add(new JLabel("Zile scadenta"), c);
        c.gridx++;
        nrZileScadenta = new JTextField("");
        panel.add(nrZileScadenta, c);

        c.gridy++;
        c.gridx = 0;
        panel.add(new JLabel("Credit"), c);
        c.gridx++;
        credit = new JTextField("");
        panel.add(credit, c);

        c.gridy++;
        c.gridx = 0;
        panel.add(new JLabel("Observatii"), c);
        c.gridx++;
        observatii = new JTextField("");
        panel.add(observatii, c);
        
        c.gridy++;
        c.gridx = 0;
        panel.add(new JLabel("Garantie"), c);
        c.gridx++;
        garantie = new JTextField("");
        panel.add(garantie, c);

        // getSelectedAgentId casts the selected item to StockRecord, so the items of the
        // "group_agenti" group must be StockRecord instances.
        Vector v = AccessManager.getInstance().getGroupItems("group_agenti");
        LoggerFactory$1.replaceItemsForCombo(agenti, v);

        panel.setBorder(new TitledBorder("Financiare"));
    }

    public final int getSelectedAgentId() {
        // Returns -1 when LoggerFactory$1.anythingButAllSelected reports false for the combo;
        // otherwise returns the id of the selected StockRecord.
        int id = -1;

        if (LoggerFactory$1.anythingButAllSelected(agenti)) {
            id = ((StockRecord)agenti.getSelectedItem()).id;
        }

        return id;
    }

    
}
