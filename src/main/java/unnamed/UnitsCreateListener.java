package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.utils.units.gui.UnitsPanel;
import ro.prinezo.utils.noarch.Validators;

public final class UnitsCreateListener implements ActionListener
{

    /** fereastra parinte */
    private JPanel panel;

    /** nume unitate de masura */
    private JTextField textField;

    /** panou unitati de masura */
    private UnitsPanel unitsPanel;

    /**
     *
     * @param unitsPanel1 panou unitati de masura
     * @param textField1 nume unitate de masura
     * @param panel1 fereastra parinte
     */
    public UnitsCreateListener(UnitsPanel unitsPanel1,JTextField textField1,JPanel panel1) {
        this.unitsPanel = unitsPanel1;
        this.textField = textField1;
        this.panel = panel1;
    }

    /**
     * Salveaza unitatea de masura completata in baza de date
     *
     * @param e actiunea butonului
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        String g = null;
        // The text is read into g before validation; invalid input shows a message and keeps focus
        // in the field.
        if(Validators.correctString(g = textField.getText()))
        {
            // An error inside addUnit is only logged; the panel refreshes and the field clears
            // anyway.
            UnitsService.getInstance().addUnit(g);
            unitsPanel.refresh();
            textField.setText("");
            textField.requestFocus();
        }
        else
        {
            DialogUtils.showNimbusMessage(panel,UiStrings.unitateMasuraCompletati,UiStrings.nuPotContinua);
            textField.requestFocus();
        }
    }
}
