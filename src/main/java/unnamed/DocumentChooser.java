package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Modal dialog with one button per document template file; selected holds the chosen file name,
 * or stays null when the dialog is closed without a choice.
 */
public final class DocumentChooser extends AdministrationDialog {
    public String selected = null;

    public DocumentChooser(final Vector files) {
        super("Alegeti documentul");
        setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        con.fill = GridBagConstraints.BOTH;
        con.insets = new Insets(10, 10, 10, 10);
        con.anchor = GridBagConstraints.CENTER;
        con.gridx = 0;
        con.gridy = 0;
        JLabel focus = new JLabel("");
        add(focus, con);
        con.weightx = 1.0;
        con.weighty = 1.0;
        // Buttons fill rows of four, as in the other choosers.
        for (Object file : files) {
            final String name = String.valueOf(file);
            JButton button = new JButton("<html><center>&nbsp;<br>" + name + "<br>&nbsp;</center></html>");
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    selected = name;
                    dispose();
                }
            });
            add(button, con);
            con.gridx++;
            if (con.gridx == 4) {
                con.gridx = 0;
                con.gridy++;
            }
        }
        pack();
        focus.requestFocusInWindow();
        positionOnOwner(2.0, 2.0);
        setVisible(true);
    }
}
