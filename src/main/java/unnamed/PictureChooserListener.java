/*
 * Lets the user replace the photo in a physical-person panel by pressing on a component. After a
 * confirmation and a file choice, the image is copied to the temp directory under a timestamped
 * name. The preview is scaled from that copy, and the chosen path is stored on the photo panel.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class PictureChooserListener implements MouseListener
{
	
	private PersFizicaAddEditPanel panel;
	private JComponent component;

	
	
	
	public PictureChooserListener(PersFizicaAddEditPanel panel, JComponent component)
	{
		super();
		this.panel = panel;
		this.component = component;
	}

	public final void mouseClicked(MouseEvent e) 
	{
		
	}

	/**
	 * Reacts on press rather than click; the other mouse callbacks do nothing.
	 */
	public final void mousePressed(MouseEvent e) 
	{
		if (!DialogUtils.confirm(this.component, "Incarcam alta poza", UiStrings.confirmare))
				return;
		String filepath = FileChooserUtils.chooseOpenFileWithFilter(
				(Component)this.component, "Selectati poza in format jpg/png/gif", "gif,jpg,jpeg,png");
			if (filepath == null)
				return;
		
			CardPhotoPanel picturePanel = PersFizicaAddEditPanel.getPicturePanel(this.panel);
			
			// copy the new file locally
			String extension;
			// The extension keeps its leading dot: "C:/p/cat.png" gives index 8 and ".png", while
			// a path with no dot gives -1 and falls back to ".jpg".
			int extension2 = filepath.lastIndexOf(".");
			if (extension2 > 0)
				extension = filepath.substring(extension2);
			else
				extension = ".jpg";
							
			String timestamp = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(new Date());
			String tempFile = FileUtils.getTempDir() + File.separator + 
				timestamp + extension;
		
			
			// A failed copy is only logged, and the icon is still loaded from the temp path
			// afterwards.
			try {
				FileUtils.copyFiles(new FileInputStream(filepath), new FileOutputStream(tempFile));
			}
			catch (IOException ex) {
				Logger.logException(picturePanel, ex);
			}
					
			ImageIcon img = AppUtils.loadScaledIcon(tempFile, 320, 240);
			picturePanel.img1.setIcon(img);
			// newPictureFile records the chosen original path, not the temp copy used for the
			// preview.
			picturePanel.newPictureFile = filepath;
	}

	public final void mouseReleased(MouseEvent arg) 
	{
		
	}

	public final void mouseEntered(MouseEvent e) 
	{
		
	}

	public final void mouseExited(MouseEvent e) 
	{
		
	}

}
