package unnamed;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.modules.afisajclient.gui.AfisajClientPanel;

/**
 * Paints the current slideshow image scaled to fill the panel. On each paint, if more than
 * conf.mode milliseconds have passed since conf.creationTime, the shared registry moves to the
 * next revision and restarts its timer.
 */
public final class SlideshowPanel extends JPanel {
    
    final AfisajClientPanel panel;

    public SlideshowPanel(AfisajClientPanel panel) {
	super();
	this.panel = panel;
    }
   
    @Override
    protected final void paintComponent(Graphics g)
   {
	ConfigFileRegistry conf = ConfigFileRegistry.instance;

	if (System.currentTimeMillis() > conf.creationTime + conf.mode) {
	    conf.revision++;
	    conf.creationTime = System.currentTimeMillis();
	}
	String path = conf.filePaths.get(conf.revision);

	if (path != null) {
	    int w = (int) getSize().getWidth();
	    int h = (int) getSize().getHeight();
	    // The size is part of the cache key, so a resize loads and caches a new scaled icon, for
	    // example under "a.jpg_800_600".
	    String key = path + "_" + w + "_"
		    + h;
	    ImageIcon icon = panel.imageCache.get(key);

	    if (icon == null) {
        
		icon = AppUtils.loadScaledIcon(path, w, h);
		panel.imageCache
			.put(key, icon);
	    }

	    g.drawImage(icon.getImage() ,0,0,w,h,null);
	}
   }
}
