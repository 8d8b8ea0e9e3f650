/*
 * Handles a click on one notification row's dismiss button. If the notification's type still has
 * active entries, it marks that type seen through the NotificationService singleton; otherwise it
 * tells the user the problem is already solved. In both cases it then removes the row from its
 * panel and disposes the dialog once no rows remain.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class MarkSeenNotificationListener implements ActionListener
{
			private Notification notification;
			private Container container;
			private Component row;
			private JDialog dialog;

			MarkSeenNotificationListener(Notification notification, Container container, Component row, JDialog dialog)
			{
				this.notification = notification;
				this.container = container;
				this.row = row;
				this.dialog = dialog;
			}

			@Override
			public final void actionPerformed(ActionEvent event)
			{

				// The database is checked again because marking seen updates every entry of a
				// type, so another row of the same type may already have cleared it.
				if(NotificationService.getInstance().hasActiveNotification(notification.getNotificationType()))
				{
					NotificationService.getInstance().markNotificationSeen(notification.getNotificationType());
				}
				else
				{
					JOptionPane.showMessageDialog(null, "Problema a fost deja rezolvata!");	
				}

				container.remove(row);
				
				// Calling revalidate and then hiding and showing the panel again makes it lay out
				// and repaint the remaining rows; when the last row is removed, the whole dialog
				// closes.
				if(container.getComponentCount() > 0)
				{
					container.revalidate();
					container.setVisible(false);
					container.setVisible(true);
				}
				else
				{
					dialog.dispose();
				}

			}

}
