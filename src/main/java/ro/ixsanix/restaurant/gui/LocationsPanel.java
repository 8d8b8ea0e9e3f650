/*
 * Lists locations in a one-column table and offers a form for adding new ones. Through its
 * AbstractListPanel overrides, this class supplies the rows from RestLogic, a table model built on
 * a LocationTableModel, and a bottom form whose button hands the text field to an
 * AddLocationAction. doStuff delegates to the inherited init.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AddLocationAction;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.LocationTableModel;
import unnamed.UiStrings;

public class LocationsPanel extends AbstractListPanel {
    private static String[] getColumnNames() {
        return (new String[] { UiStrings.locatie });
    }

    @Override
    public final Vector getRows() {
        return RestLogic.copyCount().getOrderItems(-1);
    }

    @Override
    public final ListTableModel createTableModel() {
        // The class list is sized from the same column array, so adding a column name keeps the
        // two lengths equal.
        return new ListTableModel(getColumnNames(),
                AppUtils.stringClasses(getColumnNames().length),
                new LocationTableModel());
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel bottomMiddleComponent = new JPanel(new GridBagLayout());

        GridBagConstraints gbcConstraints = new GridBagConstraints();
        // fill NONE keeps each control at its preferred size, while weightx 1 shares spare width
        // evenly across the three cells of the single row. The insets add two pixels above and
        // below each control.
        gbcConstraints.anchor = GridBagConstraints.CENTER;
        gbcConstraints.fill = GridBagConstraints.NONE;
        gbcConstraints.weightx = 1.0;
        gbcConstraints.gridheight = 1;
        gbcConstraints.gridwidth = 1;
        gbcConstraints.insets = new Insets(2, 0, 2, 0);
        gbcConstraints.gridx = 0;
        gbcConstraints.gridy = 0;

        JLabel labelString = new JLabel(
                UiStrings.locatie);
        bottomMiddleComponent.add(labelString, gbcConstraints);
        gbcConstraints.gridx++;

        JTextField valueText = new JTextField(10);
        bottomMiddleComponent.add(valueText, gbcConstraints);

        // The action gets this panel twice, as its first and its last argument.
        gbcConstraints.gridx++;
        JButton buttonLabel = new JButton(UiStrings.adauga);
        buttonLabel
                .addActionListener(new AddLocationAction(this, valueText, this));
        bottomMiddleComponent.add(buttonLabel, gbcConstraints);
        // The border title is passed through AppUtils.formatTitle, unlike the preparation-mode
        // form.
        bottomMiddleComponent.setBorder(new TitledBorder(
                AppUtils.formatTitle(UiStrings.actiuni)));
        return bottomMiddleComponent;
    }

    @Override
    public void doStuff() {
        init();
    }
}
