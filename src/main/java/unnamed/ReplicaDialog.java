/*
 * Builds the replica tool's input panel: an orientation choice plus text fields for the prefix,
 * copy count, starting number, digit count and spacing, with 1, 2 and 6 preset for the last three.
 */
package unnamed;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public final class ReplicaDialog extends JPanel {
    public JTextField prefix;
    public JTextField nrForme;
    public JTextField distanta;
    public JTextField incepeLa;
    public JTextField nrDigits;

    public JComboBox<Orientation> orientareJComboBox;

    public ReplicaDialog() {
        // MigLayout places components along a row, and each "wrap" constraint ends the row, so
        // every label and its field share one line.
        setLayout(new MigLayout());

        add(new JLabel("Orientare"));
        // The combo box holds both Orientation constants, whose toString supplies the names shown
        // in the list.
        orientareJComboBox = new JComboBox<>();
        orientareJComboBox.addItem(Orientation.VERTICAL);
        orientareJComboBox.addItem(Orientation.HORIZONTAL);
        add(orientareJComboBox, "wrap");

        add(new JLabel("Prefix"));
        prefix = new JTextField(5);
        add(prefix, "wrap");

        add(new JLabel("Numar copii"));
        nrForme = new JTextField(5);
        add(nrForme, "wrap");

        add(new JLabel("Incepe la"));
        incepeLa = new JTextField(5);
        incepeLa.setText("1");
        add(incepeLa, "wrap");

        add(new JLabel("Numar digits"));
        nrDigits = new JTextField(5);
        nrDigits.setText("2");
        add(nrDigits, "wrap");

        add(new JLabel("Distanta intre copii"));
        distanta = new JTextField(5);
        distanta.setText("6");
        // The fields are public, so their raw, unparsed text is read directly from them.
        add(distanta, "wrap");
    }
}
