/*
 * Builds the notifications dialog. It loads the active notifications from NotificationService and
 * adds one row per notification to a scrolling MigLayout panel, showing the icon, the description
 * and up to two buttons. Each button's listener holds the panel, its row and the dialog, so a
 * click can remove the row and close the dialog once the panel is empty.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public final class NotificationUi
{
	public ImageIcon icon;
	public String text;

	/**
	 * A null level throws NullPointerException at the switch; each of the three constants has its
	 * own case.
	 */
	public static void setLevelIcon(NotificationLevel2 level, JLabel label)
	{
		switch(level)
		{
		case ALERT:
		{
			label.setIcon(AppUtils.loadResourceIcon("red_18x18.gif"));
			break;
		}

		case WARN:
		{
			label.setIcon(AppUtils.loadResourceIcon("yellow_18x18.gif"));
			break;
		}

		case INFO:
		{
			label.setIcon(AppUtils.loadResourceIcon("blue_18x18.gif"));
			break;
		}

		default:
		{
			label.setIcon(null);
		}
		}
	}

	public static void showNotificationDialog()
	{
		JDialog dialog = new JDialog();
		dialog.setSize(new Dimension(550, 440));
		dialog.setTitle("--- Notificari ---");
		dialog.setLocationRelativeTo(null);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel panel = new JPanel(new MigLayout("", "fill"));

		ArrayList<Notification> notifications = NotificationService.getInstance().getActiveNotifications();

		JButton resolveButton, markSeenButton;
		JPanel row;

		// Flips after each row so row colors alternate, with the first row light gray and the
		// second pink.
		boolean zebrayDrawer = false;

		Color drawColor; 
		
		for(Notification notification : notifications)
		{
			drawColor = zebrayDrawer ? Color.pink : Color.lightGray;
				
			row = new JPanel(new MigLayout("", "fill"));
			row.setBackground(drawColor);

			zebrayDrawer = !zebrayDrawer;
			
			row.add(new JLabel(notification.getIcon()));
			row.add(new JLabel(notification.getDescription()), "grow, w 60%, sizegroup mssg");

			resolveButton = null;
			markSeenButton = null;

			// A resolve button appears only when the handle type is not empty; otherwise an empty
			// label fills that cell so the lbbl size group keeps the columns aligned.
			if(SagaExporter.isNotEmpty(notification.getHandleType()))
			{
				resolveButton = new JButton("Rezolva");
				resolveButton.addActionListener(new ResolveNotificationListener(notification, panel, row, dialog));
			}

			row.add(resolveButton != null ? resolveButton : new JLabel(), "align, sizegroup lbbl");

			// The Boolean is unboxed here, so a null value throws NullPointerException.
			if(notification.getUserCanDismiss())
			{
				markSeenButton = new JButton("Am vazut");
				markSeenButton.addActionListener(new MarkSeenNotificationListener(notification, panel, row, dialog));
			}

			row.add(markSeenButton != null ? markSeenButton : new JLabel(), "align, sizegroup lbbl");
			panel.add(row, "sizegroup rww, wrap");

		}

		JScrollPane scrollPane = new JScrollPane(panel);

		dialog.add(scrollPane);
		dialog.setVisible(true);

	}

}
