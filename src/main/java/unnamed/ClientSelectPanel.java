package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Label and search combo on row 0, OK and Cancel on row 1. selected holds the pick and stays null
 * on Cancel.
 */
public final class ClientSelectPanel extends JPanel {
    SearchComboBox clienti;
    private FilterableListModel clientsComboModel;

    public ClientSelectPanel(String label, String expectedClassName, Vector allClients) {
        super();
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        JButton okBtn = new JButton("OK");
        JButton cancelBtn = new JButton("Cancel");
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(new JLabel(label), gbc);
        gbc.gridx++;
        clientsComboModel = new FilterableListModel(allClients);
        clienti = new SearchComboBox(clientsComboModel, true);
        // Combo width comes from this prototype's length, not from the client entries.
        clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
        clienti.xcomboSearchMinCharsLocal = 0;
        add(clienti, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        add(okBtn, gbc);
        okBtn.addActionListener(new OkActionListener(this, expectedClassName));
        gbc.gridx++;
        add(cancelBtn, gbc);
        cancelBtn.addActionListener(new CancelActionListener(this));
    }

    public Object selected;
    /**
     * Set by ClientSelectDialog. Both listeners null-check it before disposing, so the panel also
     * works outside a dialog.
     */
    JDialog dialog;
}
