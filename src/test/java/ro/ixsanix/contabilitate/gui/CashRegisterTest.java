package ro.ixsanix.contabilitate.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.FileUtils;
import unnamed.AccessManager;
import unnamed.CashEntry;
import unnamed.Messages;
import unnamed.NirService;
import unnamed.StringUtils;
import unnamed.TestDatabase;

/**
 * The cash register (RegCasaPanel, "Registru casa"): a receipt and a payment typed into its
 * "Adauga incasare" and "Adauga plata" forms on the register a new database ships (Casa lei,
 * account 5311) are listed in the register with their act number, annex and explanation in their
 * own columns.
 */
class CashRegisterTest {

	@Test
	void aReceiptAndAPaymentAreListedWithTheirActAndExplanation() throws Exception {
		TestDatabase.start();
		String u = "cas" + System.nanoTime();
		RegCasaPanel register = openRegister(u);
		submit(form(register, "Adauga incasare"), "Nr act casa", "C-" + u, "Nr anexa", "A1", "Explicatii", "Depunere numerar", "Incasare", "150");
		submit(form(register, "Adauga plata"), "Act casa", "P-" + u, "Numar anexa", "A2", "Explicatii", "Plata furnizor", "Valoare plata", "40");

		Vector<CashEntry> rows = new Vector<>();
		for (Object row : RegCasaPanel.getTableModel(register).data) {
			if (((CashEntry) row).document.endsWith(u)) {
				rows.add((CashEntry) row);
			}
		}
		assertEquals(2, rows.size());
		CashEntry in = rows.get(0), out = rows.get(1);
		assertEquals("C-" + u + "|A1|Depunere numerar|150.0|0.0", in.document + "|" + in.annex + "|" + in.explanation + "|" + in.incasare + "|" + in.plata);
		assertEquals("P-" + u + "|A2|Plata furnizor|0.0|40.0", out.document + "|" + out.annex + "|" + out.explanation + "|" + out.incasare + "|" + out.plata);
		assertEquals("5311", TestDatabase.one("select t.cont from regcasa r inner join tip_regcasa t on t.id = r.id_cont where r.act_casa = 'C-" + u + "'"));
	}

	/**
	 * "Preview" of the register: its FO file is built from the shipped conf/regcasa.txt and
	 * conf/linieRegCasa.txt with the day's lines and rendered to regcasa.pdf.
	 */
	@Test
	void thePreviewIsBuiltFromTheShippedTemplatesWithTheDaysLines() throws Exception {
		TestDatabase.start();
		String u = "prv" + System.nanoTime();
		for (String template : new String[] { "regcasa.txt", "linieRegCasa.txt" }) {
			Files.copy(new File("conf", template).toPath(), new File("target/test-run/conf", template).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File fo = new File(FileUtils.getTempDir(), "regcasa.fo"), pdf = new File(FileUtils.getTempDir(), "regcasa.pdf");
		new File(FileUtils.getTempDir()).mkdirs();
		fo.delete();
		pdf.delete();
		RegCasaPanel register = openRegister(u);
		submit(form(register, "Adauga incasare"), "Nr act casa", "C-" + u, "Nr anexa", "A1", "Explicatii", "Depunere " + u, "Incasare", "150");
		preview(register).doClick();
		String built = new String(Files.readAllBytes(fo.toPath()), "UTF-8");
		assertTrue(built.contains("<fo:block>C-" + u + "</fo:block>") && built.contains("<fo:block>Depunere " + u + "</fo:block>"), built);
		assertTrue(pdf.length() > 0);
	}

	/**
	 * "Sold initial" over today carries what came before it: once the register holds a receipt of
	 * yesterday, another of 100 dated yesterday raises it by 100 (the opening balance is row 0).
	 */
	@Test
	void aReceiptOfYesterdayRaisesTheOpeningBalanceOfToday() throws Exception {
		TestDatabase.start();
		String u = "sld" + System.nanoTime();
		RegCasaPanel register = openRegister(u);
		JLabel opening = (JLabel) form(register, Messages.total).get("Sold initial");
		RegCasaPanel.getIncasareChooser(register).setDateTime(new Date(System.currentTimeMillis() - 86400000L));
		submit(form(register, "Adauga incasare"), "Nr act casa", "C-" + u, "Nr anexa", "A0", "Explicatii", "Ieri " + u, "Incasare", "100");
		double before = StringUtils.parseNumber(opening.getText());
		submit(form(register, "Adauga incasare"), "Nr act casa", "D-" + u, "Nr anexa", "A1", "Explicatii", "Ieri " + u, "Incasare", "100");
		assertEquals(before + 100, StringUtils.parseNumber(opening.getText()), 0.001);
	}

	/**
	 * A register's first day: nothing comes before today, so the cash book opens on "Sold precedent"
	 * 0.00 above the day's receipt of 250 and payment of 80.50, and the day closes on 169.50.
	 */
	@Test
	void onARegistersFirstDayTheOpeningBalanceIsZero() throws Exception {
		TestDatabase.start();
		String u = "new" + System.nanoTime();
		// a register of its own, added as schema.sql adds Casa lei
		TestDatabase.insertId("insert into keys (label) values (?) returning id", u);
		TestDatabase.insertId("insert into messages (id_key, label, id_lang) select id, 'Casa ' || label, 1 from keys where label = ? returning id", u);
		TestDatabase.insertId("insert into tip_regcasa (id_key, cont) select id, '5311' from keys where label = ? returning id", u);
		RegCasaPanel register = openRegister(u, "Casa " + u);
		submit(form(register, "Adauga incasare"), "Nr act casa", "CH-101", "Nr anexa", "A1", "Explicatii", "Incasare", "Incasare", "250");
		submit(form(register, "Adauga plata"), "Act casa", "DP-202", "Numar anexa", "A2", "Explicatii", "Plata", "Valoare plata", "80.50");
		String rows = "", totals = "";
		for (Object row : RegCasaPanel.getTableModel(register).data) {
			rows += ((CashEntry) row).explanation + " " + ((CashEntry) row).document + "|";
		}
		for (String label : new String[] { "Sold initial", "Total incasari", "Total plati", "Sold final" }) {
			totals += ((JLabel) form(register, Messages.total).get(label)).getText() + "|";
		}
		assertEquals("Sold precedent |Incasare CH-101|Plata DP-202|", rows);
		assertEquals("0.00|250.00|80.50|169.50|", totals);
	}

	/** The register panel opened by a new user, on the cash register a new database ships. */
	private static RegCasaPanel openRegister(String u) throws Exception {
		return openRegister(u, "Casa lei");
	}

	/** The register panel opened by a new user, on the named cash register. */
	private static RegCasaPanel openRegister(String u, String name) throws Exception {
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		AdministrationPanel.session = AccessManager.getInstance().getStatements().findUserByLogin(u);
		RegCasaPanel register = new RegCasaPanel(NirService.getInstance());
		register.doStuff();
		// the named cash register
		JComboBox account = RegCasaPanel.getContField(register);
		for (int i = 0; i < account.getItemCount(); i++) {
			if (String.valueOf(account.getItemAt(i)).equals(name)) {
				account.setSelectedIndex(i);
			}
		}
		assertEquals(name, String.valueOf(account.getSelectedItem()));
		return register;
	}

	/** The report's Preview button. */
	private static AbstractButton preview(Container c) {
		for (Component k : c.getComponents()) {
			AbstractButton b = k instanceof AbstractButton && "Preview".equals(((AbstractButton) k).getText()) ? (AbstractButton) k
					: k instanceof Container ? preview((Container) k) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/** The panel with the titled border, its fields by the label before each. */
	private static Map<String, Component> form(Container c, String title) {
		for (Component k : c.getComponents()) {
			if (k instanceof JPanel && ((JPanel) k).getBorder() instanceof TitledBorder && title.equals(((TitledBorder) ((JPanel) k).getBorder()).getTitle())) {
				Map<String, Component> fields = new HashMap<>();
				Component[] cs = ((JPanel) k).getComponents();
				for (int i = 0; i < cs.length; i++) {
					fields.put(cs[i] instanceof JLabel ? ((JLabel) cs[i]).getText() : "button", cs[Math.min(i + 1, cs.length - 1)]);
				}
				fields.put("button", cs[cs.length - 1]);
				return fields;
			}
			Map<String, Component> inner = k instanceof Container ? form((Container) k, title) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	private static void submit(Map<String, Component> form, String... labelsAndValues) {
		for (int i = 0; i < labelsAndValues.length; i += 2) {
			((JTextField) form.get(labelsAndValues[i])).setText(labelsAndValues[i + 1]);
		}
		((AbstractButton) form.get("button")).doClick();
	}
}
