/*
 * Panel holding a single searchable combo filled from a list of NamedItem products. The
 * configuration flag XComboSearchInProduct is passed to SearchComboBox, and a focus listener
 * selects the editor text. getSelectedProduct returns the selection only when it really is a
 * NamedItem.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Vector;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public final class ProductComboPanel extends JPanel
{
	public ProductComboPanel(Vector<NamedItem> produse)
	{
        setLayout(new MigLayout("", "grow"));
        final boolean searchInProduct = ConfigManager.getInstance().getBooleanQuiet("XComboSearchInProduct");
        produseCombo = new SearchComboBox(new FilterableListModel(produse), searchInProduct);
        produseCombo.setPrototypeDisplayValue("111111111111111111111111111111111"); // pastreaza forma si largimea chiar si atunci cand selected item este null
        produseCombo.addFocusListener(new ProductComboFocusListener4(this));
        add(produseCombo, "growx,wrap");
	}

    // returneaza null daca selected item nu este de tip/null
	public final NamedItem getSelectedProduct()
	{
        // Returns null whenever this check on the combo fails, before the selected item is read.
        if (!LoggerFactory$1.anythingButAllSelected(produseCombo))
            return null;
		final Object produs = produseCombo.getSelectedItem();
		// Typed text or any other object leaves the combo selection as a non-NamedItem, which
		// yields null.
		if (produs instanceof NamedItem)
			return (NamedItem)produs;
		return null;
	}

	final SearchComboBox produseCombo;
}
