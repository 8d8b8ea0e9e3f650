package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

/**
 * A ScrollablePanel taller than the scroll pane that shows it scrolls down when the mouse wheel
 * turns over it.
 */
class ScrollablePanelTest {

	@Test
	void theMouseWheelScrollsThePanelDown() {
		ScrollablePanel panel = new ScrollablePanel(new BorderLayout());
		JLabel content = new JLabel("rows");
		content.setPreferredSize(new Dimension(200, 1000));
		panel.add(content);
		JScrollPane pane = new JScrollPane(panel);
		pane.setSize(200, 100);
		pane.doLayout();
		pane.getViewport().doLayout();
		pane.dispatchEvent(new MouseWheelEvent(pane, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 10, 10, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
		assertTrue(pane.getViewport().getViewPosition().y > 0);
	}
}
