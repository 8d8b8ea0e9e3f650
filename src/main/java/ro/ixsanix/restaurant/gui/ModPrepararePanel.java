/*
 * Shows preparation modes in a one-column table, with a form below it for adding one. Through its
 * AbstractListPanel overrides it supplies the rows from RestLogic's preparation items and a table
 * model over a ModTableModel. It also supplies a label, a text field and a button whose
 * AddModPreparareAction receives this panel twice along with the text field. doStuff delegates to
 * the inherited init.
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

import unnamed.AddModPreparareAction;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.ModTableModel;
import unnamed.UiStrings;

public class ModPrepararePanel extends AbstractListPanel {
    private static String[] getColumnNames() {
        return (new String[] { UiStrings.modPreparare });
    }

    @Override
    public final Vector getRows() {
        return RestLogic.copyCount().getPreparationItems();
    }

    @Override
    public final ListTableModel createTableModel() {
        // Both arguments derive from getColumnNames, so the column titles and their class list
        // always have the same length.
        return new ListTableModel(getColumnNames(),
                AppUtils.stringClasses(getColumnNames().length),
                new ModTableModel());
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel bottomMiddleComponent = new JPanel(new GridBagLayout());

        GridBagConstraints gbcConstraints = new GridBagConstraints();
        gbcConstraints.anchor = GridBagConstraints.CENTER;
        // Each control keeps its preferred size, and weightx 1 splits spare width evenly over the
        // label, field and button placed at gridx 0, 1 and 2.
        gbcConstraints.fill = GridBagConstraints.NONE;
        gbcConstraints.weightx = 1.0;
        gbcConstraints.gridheight = 1;
        gbcConstraints.gridwidth = 1;
        gbcConstraints.insets = new Insets(2, 0, 2, 0);
        gbcConstraints.gridx = 0;
        gbcConstraints.gridy = 0;

        JLabel labelString = new JLabel(
                UiStrings.modPreparare);
        bottomMiddleComponent.add(labelString, gbcConstraints);
        gbcConstraints.gridx++;

        JTextField valueText = new JTextField(10);
        bottomMiddleComponent.add(valueText, gbcConstraints);

        gbcConstraints.gridx++;
        JButton buttonLabel = new JButton(UiStrings.adauga);
        buttonLabel
                .addActionListener(new AddModPreparareAction(this, valueText, this));
        bottomMiddleComponent.add(buttonLabel, gbcConstraints);
        // The titled border uses the UiStrings text as is, without AppUtils.formatTitle.
        bottomMiddleComponent.setBorder(new TitledBorder(
                UiStrings.modPreparareAdaugare));
        return bottomMiddleComponent;
    }

    @Override
    public void doStuff() {
        init();
    }
}
