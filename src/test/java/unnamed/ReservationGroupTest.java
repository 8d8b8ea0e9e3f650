package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/**
 * The reservation form's group buttons: "Modifica" reloads the groups keeping the chosen one
 * (GroupComboReloadListener), "+" reloads them and leaves the new, unsaved group, which is none of
 * the saved ones, so the combo stays on "All" and the booking is saved without a group
 * (NewGroupListener).
 */
class ReservationGroupTest {
	@Test
	void modificaKeepsTheGroupAndPlusStartsANewOne() throws Exception {
		TestDatabase.start();
		String name = "grup-" + System.nanoTime();
		TestDatabase.insertId("insert into hotel_groups (nume_group, status) values (?, 1) returning id", name);
		ReservationPanel form = new ReservationPanel(null);
		form.buildLayout();
		for (int i = 0; i < form.grup.getItemCount(); i++) {
			if (name.equals(String.valueOf(form.grup.getItemAt(i)))) {
				form.grup.setSelectedIndex(i);
			}
		}
		button(form, Messages.modifica).doClick();
		assertEquals(name, String.valueOf(form.grup.getSelectedItem()));
		button(form, "+").doClick();
		assertEquals("All", form.grup.getSelectedItem());
	}

	private static JButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && text.equals(((JButton) k).getText())) {
				return (JButton) k;
			}
			if (k instanceof Container) {
				JButton b = button((Container) k, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
