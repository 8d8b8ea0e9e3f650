package unnamed;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public final class ScrollablePanel extends JPanel implements Scrollable {

	public ScrollablePanel(final LayoutManager mgr) {
		super(mgr);
	}

	@Override
	public final Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	@Override
	public final int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// A zero block increment makes block scrolling by this panel's own measure do nothing.
		return 0;
	}

	@Override
	public final boolean getScrollableTracksViewportHeight() {
		return false;
	}

	@Override
	public final boolean getScrollableTracksViewportWidth() {
		// Width follows the viewport, so there is no horizontal scrollbar and the content wraps to
		// the view width; height keeps the preferred size, so it scrolls vertically.
		return true;
	}

	@Override
	public final int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		// A zero unit increment means unit scrolling by this panel's own measure does not move.
		return 0;
	}
}
