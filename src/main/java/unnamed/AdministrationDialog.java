/*
 * Builds the dialogs that sit over UiUtils.mainFrame. The panel constructor puts an
 * AdministrationPanel in the dialog and runs the panel's execute() when the window is closing. It
 * also adds a footer label whose icon follows the notification state, then sizes the dialog from
 * AppSettings3. The title-only constructor makes an empty modal dialog, and positionOnOwner places
 * a dialog that already has a size relative to the main frame.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import ro.ixsanix.notifications.NotificationLogic;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;

public class AdministrationDialog extends JDialog
{

    /**
     * Modal, because the third argument is true. Nothing is added to it here, so callers must fill
     * and size it before calling positionOnOwner.
     */
    public AdministrationDialog(String title)
    {
        super(UiUtils.mainFrame , title , true);
    }

    /* justifyApplicationWindow */
    public final void positionOnOwner(double jWidth, double jHeight)
    {
        // Reads the dialog's current size, so the dialog must be packed or given bounds first. A
        // zero size offsets the top-left corner by the owner's full size divided by the factor.
        final int frameWidth = this.getWidth(),
                frameHeight = this.getHeight();

        JFrame p = UiUtils.mainFrame;

        if (p != null)
        {
            final int ownerWidth = p.getWidth(),
                    ownerHeight = p.getHeight();

            // The divisors decide where the dialog lands in the spare space. For example, an owner
            // at x 100 and 1000 wide with a 400-wide dialog gives 100 + 600/2 = 400 for jWidth
            // 2.0, which centres it. jWidth 1.0 puts it flush with the owner's right edge.
            final int x = p.getX() + (int) ((ownerWidth - frameWidth) / jWidth);
            final int y = p.getY() + (int) ((ownerHeight - frameHeight) / jHeight);

            int positionX = x;
            int positionY = y;

            // A dialog larger than its owner makes the difference negative. Clamping keeps the
            // corner from going to negative screen coordinates.
            if (positionX < 0)
             positionX = 0;
            if (positionY < 0)
             positionY = 0;

            this.setBounds(positionX, positionY, frameWidth, frameHeight);
        }
        else
        {
            // With no main frame there is nothing to position against, so it only packs to its
            // preferred size and ignores jWidth and jHeight.
            this.pack();
        }
    }

    public AdministrationDialog(AdministrationPanel ap)
    {
        // Non-modal, so the main frame stays usable while this dialog is open.
        super(UiUtils.mainFrame, UiStrings.administrare , false);
        Logger.logDebugVerbose("AdministrationDialog"," #1");
        this.getContentPane().add(ap);
        Logger.logDebugVerbose("AdministrationDialog"," #2");
        this.addWindowListener( new AdministrationWindowListener(ap) );
        Logger.logDebugVerbose("AdministrationDialog"," #3");
        final JLabel fl = new JLabel();
        fl.addMouseListener(new LogoMouseListener());
        Logger.logDebugVerbose("AdministrationDialog"," #4");
        UiUtils.addFooterBar(this,fl);
        Logger.logDebugVerbose("AdministrationDialog"," #5");
        // Registers the footer label so its icon is refreshed on every notification. 1001 is
        // passed to addListener as given.
        NotificationLogic.getInstance().addListener(new NotificationLabelListener(fl), 1001);

        Logger.logDebugVerbose("AdministrationDialog"," #6");
        this.pack();
        Logger.logDebugVerbose("AdministrationDialog"," #7");
        // pack() lays out the children first. setBounds then replaces that size with
        // AppSettings3's frameWidth and frameHeight and moves the dialog to the screen origin.
        this.setBounds(0, 0, AppSettings3.getInstance().frameWidth, AppSettings3.getInstance().frameHeight);
        Logger.logDebugVerbose("AdministrationDialog"," #8");
    }
}
