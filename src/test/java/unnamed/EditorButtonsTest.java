package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ro.ixsanix.promo.gui.EditPromotionPanel;
import ro.ixsanix.stocks.gui.MagaziiPanel;
import ro.ixsanix.utils.gui.table.AbstractAddEditPanel;

/**
 * The editors' buttons do what they are labelled: a new warehouse saved from its form and a new
 * promotion added from the promotions screen are stored for good (another connection sees them),
 * and the add/edit panels' "Valori initiale" button resets the form rather than deleting.
 */
class EditorButtonsTest {
	@Test
	void aNewWarehouseSavedFromItsFormIsCommitted() throws Exception {
		TestDatabase.start();
		MagaziiPanel panel = new MagaziiPanel();
		panel.doStuff();
		String name = "gest-" + System.nanoTime() % 100000000L;
		MagaziiPanel.getMpText(panel).setText(name);
		new SaveMagaziiListener(panel, new JPanel()).actionPerformed(null);
		assertEquals(1, countElsewhere("select count(*) from magazii where label = ?", name));
	}

	@Test
	void theAddButtonOfThePromotionsScreenAddsTheNewPromotion() throws Exception {
		TestDatabase.start();
		EditPromotionPanel panel = new EditPromotionPanel(ProductManager.getInstance());
		Field nameField = EditPromotionPanel.class.getDeclaredField("_nameField");
		nameField.setAccessible(true);
		String name = "promo-" + System.nanoTime() % 100000000L;
		((JTextField) nameField.get(panel)).setText(name);
		new EditPromotionSaveAction(panel).actionPerformed(null);
		assertEquals(1, countElsewhere("select count(*) from promotions where label = ?", name));
	}

	@Test
	void theResetButtonResetsAndTheDeleteButtonDeletes() {
		Form form = new Form();
		new DeletePanelListener(form).actionPerformed(null);
		assertEquals("reset", form.last);
		new EditPanelListener(form).actionPerformed(null);
		assertEquals("delete", form.last);
	}

	private static final class Form extends AbstractAddEditPanel {
		String last;

		Form() {
			buildLayout();
		}

		public JPanel createContentPanel() { return new JPanel(); }
		public void onSave() { last = "save"; }
		public void onDelete() { last = "delete"; }
		public void onReset() { last = "reset"; }
		public void onBack() { last = "back"; }
		public JButton createExtraButton() { return null; }
	}

	private static int countElsewhere(String sql, String value) throws Exception {
		Connection c = DriverManager.getConnection(TestDatabase.URL,
				System.getProperty("dbUser", "postgres"), "");
		try {
			PreparedStatement ps = c.prepareStatement(sql);
			ps.setString(1, value);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			c.close();
		}
	}
}
