/*
 * Builds a two-row form that pairs one remote table, shown as fixed text through its toString,
 * with a combo of local entries built from the given list by LoggerFactory$1.buildCombo. Callers
 * read the chosen entry from localTablesCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Combo box with local entries and one static field for remote description
 * 
 */
public final class AssociationDialog extends JPanel {

    public JComboBox<PriceInfo> localTablesCombo;

    public AssociationDialog(List<PriceInfo> localTables, RemoteTable rt) {
        // Labels go in the first column and values in the second, which grows and fills; "wrap"
        // ends each row.
        super(new MigLayout("", "[][grow,fill]"));
        add(new JLabel("Remote Table"));
        add(new JLabel(rt.toString()), "wrap,grow");
        add(new JLabel("Local"));
        @SuppressWarnings("unchecked")
        JComboBox<PriceInfo> buildCombo = LoggerFactory$1.buildCombo(localTables);
        localTablesCombo = buildCombo;
        add(localTablesCombo, "wrap,grow");
    }

}
