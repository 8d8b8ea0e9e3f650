/*
 * Handles the resolve button of one notification row. If the notification's type is still active,
 * it runs the stored handle type through NotificationLogic and then marks the type seen; otherwise
 * it tells the user the problem is already solved. Either way the row leaves the panel, and the
 * dialog is disposed when it was the last row.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import ro.ixsanix.notifications.NotificationLogic;

final class ResolveNotificationListener implements ActionListener
{
			private Notification notification;
			private Container container;
			private Component row;
			private JDialog dialog;

			ResolveNotificationListener(Notification notification, Container container, Component row, JDialog dialog)
			{
				this.notification = notification;
				this.container = container;
				this.row = row;
				this.dialog = dialog;
			}

			@Override
			public final void actionPerformed(ActionEvent event)
			{
				if(NotificationService.getInstance().hasActiveNotification(notification.getNotificationType()))
				{
					// The action runs before the type is marked seen; if processAction throws, the
					// type stays active and the row stays on screen.
					NotificationLogic.getInstance().processAction(notification.getHandleType());
					NotificationService.getInstance().markNotificationSeen(notification.getNotificationType());
				}
				else
				{
					JOptionPane.showMessageDialog(null, "Problema a fost deja rezolvata!");	
				}

				container.remove(row);
				
				if(container.getComponentCount() > 0)
				{
					// Calling revalidate and then hiding and showing the panel again makes it lay
					// out and repaint the remaining rows.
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
