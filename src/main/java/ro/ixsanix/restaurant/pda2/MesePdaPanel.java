/*
 * Shows a grid with one row per table and one Boolean column per configured PDA. The rows are the
 * seating status from RestLogic.copyCount(). A single save button hands the panel to
 * ApplyChangesListener. The model is created in createTableModel, and execute and getTableModel
 * both rely on it, so createTableModel must run before either of them.
 */
package ro.ixsanix.restaurant.pda2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.Action;
import unnamed.ApplyChangesListener;
import unnamed.AppSettings3;
import unnamed.ListTableModel;
import unnamed.MesePdaTableModel;
import unnamed.UiStrings;

public class MesePdaPanel extends AbstractListPanel implements Action {

    private ListTableModel tableModel;
    private String[] columns;

    @Override
    public final ListTableModel createTableModel() {
        // Java evaluates arguments left to right, so buildColumns runs first and assigns the
        // columns field. buildColumnClasses sizes its array from that field, so swapping the two
        // calls would throw a NullPointerException.
        tableModel = new ListTableModel( buildColumns(), buildColumnClasses(), new MesePdaTableModel( this ) );

        return tableModel;
    }


    @Override
    public final JPanel createBottomPanel() {
        GridBagConstraints gbc;
        JButton b;
        JPanel panel;

        panel = new JPanel( new GridBagLayout() );
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets( 2, 2, 2, 2 );
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridx = 0;
        gbc.gridy = 0;
        b = new JButton( UiStrings.salveaza );
        b.addActionListener( new ApplyChangesListener( this, this ) );
        panel.add( b, gbc );
        panel.setBorder( new TitledBorder( UiStrings.actiuni ) );
        return panel;
    }

    @Override
    public final Vector getRows() {

        return RestLogic.copyCount().getSeatingStatus();
    }

    private String[] buildColumns() {

        int pdaCount = AppSettings3.getInstance().pdaCount;

        // One extra slot holds the table column. With pdaCount 3 the headers are the table label,
        // "Pda 1", "Pda 2" and "Pda 3". A pdaCount of 0 leaves only the table column.
        columns = new String[ pdaCount + 1 ];

        columns[ 0 ] = UiStrings.masa;
        for( int i = 1; i <= pdaCount; i++ ) {
            columns[ i ] = "Pda " + i;
        }

        return columns;
    }

    private Class[] buildColumnClasses() {

        Class[] newColumnClasses = new Class[ columns.length ];

        // Column 0 is the table name and every later column is Boolean, one per PDA, matching the
        // headers index for index.
        newColumnClasses[ 0 ] = String.class;
        for( int i = 1; i < newColumnClasses.length; i++ ) {
            newColumnClasses[ i ] = Boolean.class;
        }

        return newColumnClasses;
    }

	@Override
	public void doStuff() {
		init();
	}

	@Override
	public final void execute() {

        // Empties the model by giving it a new empty Vector. This throws a NullPointerException
        // until createTableModel has assigned tableModel.
        tableModel.setData( new Vector() );
    }

    /**
     * Returns null for a panel whose createTableModel has not run yet.
     */
    public static ListTableModel getTableModel( MesePdaPanel panel ) {
        return panel.tableModel;
    }

}
