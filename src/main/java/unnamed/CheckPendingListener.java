package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.prinezo.utils.noarch.Validators;

/**
 * Action listener for synchronizing the clients and reporting the result.
 */
public final class CheckPendingListener implements ActionListener {
    /**
     * Reference to enclosing parent.
     */
    private JComponent component;

    /**
     * Standard constructor.
     * 
     * @param component
     *            The parent for the listener.
     */
    public CheckPendingListener(final JComponent component) {
        this.component = component;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        String pending = SubscriptionService.getInstance().synchronizeClients();
        // A blank result means nothing is pending and is reported as success. Otherwise the
        // returned text is shown as the failure message.
        if (!Validators.correctString(pending)) {
            DialogUtils.showError(component,
                    UiStrings.operatieExecutata,
                    UiStrings.succes);
        } else {
            DialogUtils.showNimbusMessage(component, pending,
                    UiStrings.operatieEsuata);
        }
    }
}
