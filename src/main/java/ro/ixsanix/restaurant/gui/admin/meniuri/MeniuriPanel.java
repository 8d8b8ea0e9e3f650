/*
 * Shows all menus in a single-selection table of name and active flag, loaded once in the
 * constructor from RestLogic. A refresher is registered on the logic, and row clicks are handled
 * by MeniuriRowClickListener, which reaches the table, model and logic through the static
 * accessors. openEditor loads a menu into the linked AddMeniuPanel and switches to its tab, so
 * editPanel and parent must be set by the holder first.
 */
package ro.ixsanix.restaurant.gui.admin.meniuri;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.ListTableModel;
import unnamed.ProductRecord2;
import unnamed.MeniuriRefresher;
import unnamed.MeniuriRowClickListener;
import unnamed.MeniuriTableModel;
import unnamed.Notifiable;
import unnamed.TabColorPanel;

public class MeniuriPanel extends TabColorPanel
{
	private ListTableModel _tableModel;
	private JTable _table;
	private Notifiable meniuriListener = new MeniuriRefresher(this);
	/**
	 * The constructor uses this instance for its listener and the initial load, before a holder
	 * can replace the field.
	 */
	RestLogic logic = RestLogic.copyCount();
	JTabbedPane parent;
	AddMeniuPanel editPanel;

	public MeniuriPanel()
	{
		logic.addListener(meniuriListener, 401);
		String[] columnNames =
		{ "Nume", "Activ" };
		// Two columns with matching classes, String and Boolean, so the active flag column holds
		// Boolean values.
		_tableModel = new ListTableModel(columnNames, new Class[]
		{ String.class, Boolean.class }, new MeniuriTableModel(this));
		_table = new JTable(_tableModel);
		_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		_table.addMouseListener(new MeniuriRowClickListener(this));

		this.setLayout(new GridBagLayout());
		Insets insets = new Insets(2, 2, 2, 2);
		this.add(new JScrollPane(_table), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, insets, 0, 0));
		// Loaded once here; later updates come only through the registered refresher.
		_tableModel.setData(logic.getAllMenus());
	}

    @Override
    public void doStuff()
    {
    }

    public static RestLogic getLogic(MeniuriPanel o)
    {
        return o.logic;
    }

    public static ListTableModel getTableModel(MeniuriPanel o)
    {
        return o._tableModel;
    }

    public static JTable getTable(MeniuriPanel o)
    {
        return o._table;
    }

    /**
     * Needs editPanel and parent set by the holder. With a null menu, showMenu first selects the
     * list tab and this method then selects the editor, so the editor ends up shown with an empty
     * form.
     */
    public static void openEditor(MeniuriPanel o, ProductRecord2 menu)
    {
        o.editPanel.showMenu(menu);
        o.parent.setSelectedComponent(o.editPanel);
    }


}
