package unnamed;

import javax.swing.ImageIcon;

public interface Notification
{
	public String getDescription();
	/**
	 * The handle type is passed to the action processor when the notification is resolved; empty
	 * means nothing to resolve.
	 */
	public String getHandleType(); // action processed when the notification is resolved
	/**
	 * Boxed value; the dialog unboxes it, so null here throws there.
	 */
	public Boolean getUserCanDismiss();
	public ImageIcon getIcon();
	public String getNotificationType();
}
