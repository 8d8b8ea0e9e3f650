/*
 * A Swing list panel that shows a client's addresses in a single-column table. loadAddresses takes
 * the client's entries from RestGuiUtils and clears the locally added ones. applyColumnConfig then
 * merges both lists into allVisible, which getRows hands to the table. doStuff sets the titled
 * border, runs init and only then attaches the popup listener to table. The bottom button passes
 * this panel to AddAddressListener, and getSelectedAddresses filters both lists without regard to
 * deletion.
 */
package ro.ixsanix.utils.address;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AddressEntry;
import unnamed.AddressPopupListener;
import unnamed.AddressValue;
import unnamed.ItemMatcher2;
import unnamed.ObjectListAdapter;
import unnamed.ListTableModel;
import unnamed.AddAddressListener;
import unnamed.RestGuiUtils;

public class AddressesPanelMultiLineReadOnly extends AbstractListPanel {
    /**
     * Replaced wholesale on each loadAddresses call.
     */
    Vector<AddressEntry> fromDB = new Vector<AddressEntry>();
    /**
     * added is public so outside code can append new entries to it; loadAddresses empties it.
     * allVisible is cleared and refilled in place rather than replaced, so getRows returns the
     * same Vector object across rebuilds.
     */
    public Vector<AddressEntry> added = new Vector<AddressEntry>(), allVisible = new Vector<AddressEntry>();

    /**
     * Rebuilds the visible rows from scratch, database entries first, then added ones, leaving out
     * deleted entries, and then redraws.
     */
    public final void applyColumnConfig() {
        allVisible.clear();
		for (AddressEntry x : fromDB) {
			if (!(x.deleted)) allVisible.add(x);
		}
		
		for (AddressEntry x : added) {
			if (!(x.deleted)) {
                allVisible.add(x);
            }
		}
		
		refresh();
    }
    
    @Override
    public final ListTableModel createTableModel() {
        // The model is also kept in tm; its one column holds String values.
        tm = new ListTableModel(new String[]{"Adrese - dublu click pentru modificare"}, new Class[]{String.class}, new ObjectListAdapter());
        return tm;
    }

	@Override public final JPanel createBottomPanel() {
		JPanel p = new JPanel(new MigLayout("", "grow"));
		JButton button = new JButton("Adresa noua");
		button.addActionListener(new AddAddressListener(this));
		p.add(button, "grow,wrap");
		return p;
	}

	@Override public final Vector getRows() {
		return allVisible;
	}

    @Override
    public void doStuff() {
		setBorder(new TitledBorder("Adrese"));
		// table is read right after this call, so the mouse listener is attached only once init
		// has run.
		init();
		table.addMouseListener(new AddressPopupListener(this, this));
	}

    public final void loadAddresses(Client client) {
        fromDB = new Vector<AddressEntry>();
        added = new Vector<AddressEntry>();
        // With a null client both lists end up empty and the rebuild still runs, which empties the
        // display.
        if (client != null) fromDB = RestGuiUtils.getAddressEntries(client);
		applyColumnConfig();
    }

    /**
     * Returns matches in the same order as the display, database entries before added ones, and
     * includes deleted entries as well.
     */
    public final List<AddressEntry> getSelectedAddresses(ItemMatcher2 filter) {
        // Raw list because collectMatching accepts List<AddressValue>, into which AddressEntry
        // objects are added; the result is returned unchecked as List<AddressEntry>.
        ArrayList ret = new ArrayList();
        collectMatching(filter, this.fromDB, ret);
        collectMatching(filter, this.added, ret);
        return ret;
    }
    
    private static void collectMatching(ItemMatcher2 filter, List<AddressEntry> objects, List<AddressValue> matching) {
		for (AddressEntry x : objects) {
			if (filter.matches(x)) {
				matching.add(x);
			}
		}

    }

    /**
     * Static helpers for callers that hold only a panel reference; tableOf exposes the inherited
     * table field.
     */
    public static void refreshPanel(AddressesPanelMultiLineReadOnly panel) {
        panel.applyColumnConfig();
    }

    public static JTable tableOf(AddressesPanelMultiLineReadOnly panel) {
        return panel.table;
    }
}
