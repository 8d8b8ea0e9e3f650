package unnamed;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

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
		// A block is the visible extent in the scrolled direction.
		return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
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
		// A unit is a tenth of the visible extent in the scrolled direction.
		return (orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width) / 10;
	}
}
