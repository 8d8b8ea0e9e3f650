/*
 * Saves the section form. With a valid name it inserts a new section through insertCategorySafe
 * or, when a section is held for editing, copies the name and the two analitic fields into it and
 * passes it to updateCategory. Afterwards the form is cleared and the panel refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.nomenclatura.gui.SectiiPanel;
import ro.prinezo.utils.noarch.Validators;

public final class SectionSaveAction implements ActionListener {

    private JPanel parentPanel;
    private SectiiPanel sectionPanel;

    public SectionSaveAction(SectiiPanel panel, JPanel parent) {
        this.sectionPanel = panel;
        this.parentPanel = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        String name = SectiiPanel.getNume(this.sectionPanel).getText();
        String analitic = SectiiPanel.getAnalitic(this.sectionPanel).getText();
        String analiticTva = SectiiPanel.getAnaliticTva(this.sectionPanel).getText();
        // Only the name is validated; the analitic fields are saved as typed. An invalid name
        // shows a message and puts focus back on the name field.
        if (Validators.correctString(name)) {
            if (SectiiPanel.getToEdit(this.sectionPanel) == null) {
                ProductManager.getInstance().insertCategorySafe(name, analitic, analiticTva);
            } else {
                SectiiPanel.getToEdit(this.sectionPanel).name = name;
                SectiiPanel.getToEdit(this.sectionPanel).analitic = analitic;
                SectiiPanel.getToEdit(this.sectionPanel).analiticTva = analiticTva;
                ProductManager.getInstance().updateCategory(SectiiPanel.getToEdit(this.sectionPanel));
            }

            SectiiPanel.populate(this.sectionPanel, null);//cleanup
            this.sectionPanel.refresh();
        } else {
            DialogUtils.showNimbusMessage(this.parentPanel, UiStrings.completatiNumeleSectiei, UiStrings.nuPotContinua);
            SectiiPanel.getNume(this.sectionPanel).requestFocus();
        }
    }
}
