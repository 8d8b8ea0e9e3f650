/*
 * Lists waiters against PDAs: one row per entry from RestLogic.copyCount().getPdaOrders() and one
 * Boolean column per configured PDA. A save button is wired to ApplyStockAction, with this panel
 * passed as both arguments. createTableModel stores the model that execute and getTableModel use,
 * so it must run before them.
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
import unnamed.ApplyStockAction;
import unnamed.AppSettings3;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.UsersTableModel;

public class UsersPdaPanel extends AbstractListPanel implements Action {

    private ListTableModel tableModel;
    private String[] columns;

    @Override
    public final ListTableModel createTableModel() {
        // buildColumns must run before buildColumnClasses, which reads the columns field that
        // buildColumns sets. Java's left-to-right argument evaluation gives exactly that order.
        tableModel = new ListTableModel( buildColumns(), buildColumnClasses(), new UsersTableModel( this ) );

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
        b.addActionListener( new ApplyStockAction( this, this ) );
        panel.add( b, gbc );
        panel.setBorder( new TitledBorder( UiStrings.actiuni ) );
        return panel;
    }

    @Override
    public final Vector getRows() {

        return RestLogic.copyCount().getPdaOrders();
    }

    private String[] buildColumns() {

        int pdaCount = AppSettings3.getInstance().pdaCount;

        // With pdaCount 2 the headers are "Ospatar", "Pda 1" and "Pda 2". A pdaCount of 0 leaves
        // only the waiter column.
        columns = new String[ pdaCount + 1 ];

        columns[ 0 ] = "Ospatar";
        for( int i = 1; i <= pdaCount; i++ ) {
            columns[ i ] = "Pda " + i;
        }

        return columns;
    }

    private Class[] buildColumnClasses() {

        Class[] newColumnClasses = new Class[ columns.length ];

        // Column 0 holds the waiter name and the rest are Boolean, so there is one class per
        // header.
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

        // Clears the rows by setting an empty Vector. It fails with a NullPointerException before
        // createTableModel has run.
        tableModel.setData( new Vector() );
    }

    public static ListTableModel getTableModel( UsersPdaPanel panel ) {
        // Returns null until createTableModel has run on that panel.
        return panel.tableModel;
    }

}
