/*
 * Carries one notification's description, handle type, dismiss flag and type behind the
 * Notification interface, with a blue icon. The four-argument constructor calls the no-argument
 * one first, so the shared icons are loaded before any field is set.
 */
package unnamed;

import javax.swing.ImageIcon;

public final class BlueNotification implements Notification
{
	private String description, handleType, notificationType;
	private Boolean userCanDismiss;
	
	/**
	 * Static and filled only while null, so the first instance created loads both images and later
	 * instances reuse them; getIcon returns pngIcon.
	 */
	private static ImageIcon gifIcon, pngIcon;
	
	public BlueNotification()
	{
		if(gifIcon == null)
			gifIcon = AppUtils.loadResourceIcon("blue_18x18.gif");
		if(pngIcon == null)
			pngIcon = AppUtils.loadResourceIcon("blue_18x18.png");
	}
	
	public BlueNotification(String description, String handleType, Boolean userCanDismiss, String notificationType)
	{
		this();
		
		this.description = description;
		this.handleType = handleType;
		this.userCanDismiss = userCanDismiss;
		this.notificationType = notificationType;
	}
	
	public final String getDescription()
	{
		return description;
	}
	
	public final String getHandleType()
	{
		return handleType;
	}
	
	public final Boolean getUserCanDismiss()
	{
		return userCanDismiss;
	}
	
	public final ImageIcon getIcon()
	{
		return pngIcon;
	}

	public final String getNotificationType()
	{
		return notificationType;
	}
}
