package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Records the pressed template name on the dialog and closes it.
 */
final class TemplateButtonListener implements ActionListener {
    private String item;
    private TemplateChooserDialog dialog;

    TemplateButtonListener(TemplateChooserDialog templateChooserDialog, String item2) {
        dialog = templateChooserDialog;
        item = item2;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.selected = item;
        dialog.dispose();
    }
}
