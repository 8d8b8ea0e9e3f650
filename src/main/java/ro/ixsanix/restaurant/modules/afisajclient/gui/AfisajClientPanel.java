/*
 * Builds a screen-sized panel that overlays a transparent sale table on a SlideshowPanel
 * background and then starts a RefreshThread2 on itself. The constructor sets nothing up, so
 * doStuff must be called before the panel is shown.
 */
package ro.ixsanix.restaurant.modules.afisajclient.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;

import net.miginfocom.swing.MigLayout;

import unnamed.RefreshThread2;
import unnamed.SlideshowPanel;
import unnamed.TabColorPanel;

public class AfisajClientPanel extends TabColorPanel {

	public AfisajClientTablePanel tablePanel;
	public JPanel background;
	public Map<String, ImageIcon> imageCache = new Hashtable<String, ImageIcon>();

	public AfisajClientPanel() {
	}

	@Override
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	@Override
	public void doStuff() {
		setLayout(new OverlayLayout(this));
		final Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		setMaximumSize(size);
		setPreferredSize(size);
		setMinimumSize(size);
		tablePanel = new AfisajClientTablePanel();
		tablePanel.doStuff();
		final JPanel wrapper = new JPanel(new MigLayout("", "grow, push", "grow, push"));
		wrapper.add(tablePanel, "grow, push");
		wrapper.setOpaque(false);
		wrapper.setMaximumSize(size);
		// The table wrapper is added first, and Swing paints a lower child index on top, so the
		// slideshow added next sits behind the table.
		add(wrapper);
		background = new SlideshowPanel(this);
		final JPanel wrapper2 = new JPanel(new MigLayout("", "grow, push", "grow, push"));
		wrapper2.add(background, "grow, push");
		wrapper2.setOpaque(false);
		wrapper2.setMaximumSize(size);
		add(wrapper2);
		new RefreshThread2(this).start();
	}

}
