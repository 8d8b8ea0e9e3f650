/*
 * Notification callback that hands the label's icon refresh to the Swing event thread through
 * NotificationLabelUpdater.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

final class NotificationLabelListener implements Notifiable
{

    final JLabel label;

    NotificationLabelListener(JLabel target) { label = target; }

    @Override
    public final void onNotify() {

        SwingUtilities.invokeLater(new NotificationLabelUpdater(this));

    }

}
