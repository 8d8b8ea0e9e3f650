/*
 * Form for requesting supply of one product. It shows a number-of-days field, a reference date
 * range, read-only stock and consumption fields, and an editable quantity to order. The
 * constructor wires three listeners that share the panel's package-private fields: the refresh
 * listener fills the read-only fields, the save listener stores a supply request, and the cancel
 * listener closes the dialog. The dialog field is not assigned in this class, so the code that
 * opens the panel must set it before save or cancel can close anything.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public final class AprovizionarePanel extends JPanel {
	/**
	 * Filled by the refresh listener with the warehouse, the period and the document types used,
	 * as labels for a printed report.
	 */
	Hashtable printCriteria = new Hashtable();
	JDialog dialog;
	/**
	 * The product id that the refresh listener looks up in the summary rows by stockId.
	 */
	int produsDeComandat;
	/**
	 * May be null, in which case the listeners use -1 as the warehouse id.
	 */
	StockItem3 magazie;
	DateRangePanel2 dateSelector;
	private JTextField nrZileAprovizionare;
	JTextField existentMagazie;
	JTextField existentTotal;
	JTextField consumReferinta;
	private JTextField dejaComandat;
	private JTextField medieComanda;
	private JTextField recomandatMinim;
	private JTextField recomandatMaxim;
	JTextField comandaAcum;

	public AprovizionarePanel(int idProdus, StockItem3 magazie) {
		this.produsDeComandat = idProdus;
		this.magazie = magazie;
		setLayout(new MigLayout(""));
		add(new JLabel(AppUtils.formatMessage(UiStrings.nrZileAprovizionare)));
		nrZileAprovizionare = new JTextField(5);
		add(nrZileAprovizionare);
		add(new JLabel(AppUtils.formatMessage(UiStrings.aprovizionareReferintaLabel)));
		dateSelector = new DateRangePanel2();
		// The default reference period is the last seven full days. For example, on a Wednesday it
		// runs from the start of the previous Wednesday to the end of Tuesday.
		Date yesterday = DateUtils.endOfDay(DateUtils.addDaysFixed(new Date(), -1));
		Date dayBeforeLastWeek = DateUtils.addDaysFixed(DateUtils.startOfDay(new Date()), -7);
		// The period option is selected before the start and stop dates are set on the selector.
		dateSelector._periodRadioButton.doClick();
		dateSelector.setStart(dayBeforeLastWeek);
		dateSelector.setStop(yesterday);
		add(dateSelector, "wrap");
		JButton calculeaza = null;
		final String retrieve = UiStrings.calculeaza;
		calculeaza = new JButton(AppUtils.identity(retrieve));
		calculeaza.addActionListener(new AprovizionareRefreshListener(this));
		add(calculeaza, "wrap");
		add(new JLabel(AppUtils.formatMessage(UiStrings.stocActualMagazie)));
		existentMagazie = new JTextField(5);
		existentMagazie.setEditable(false);
		add(existentMagazie);
		add(new JLabel(AppUtils.formatMessage(UiStrings.stocActualTotal)));
		existentTotal = new JTextField(5);
		existentTotal.setEditable(false);
		add(existentTotal, "wrap");
		add(new JLabel(AppUtils.formatMessage(UiStrings.aprovizionareConsumReferinta)));
		consumReferinta = new JTextField(5);
		consumReferinta.setEditable(false);
		add(consumReferinta);
		add(new JLabel(AppUtils.formatMessage(UiStrings.aprovizionareDejaComandat)));
		dejaComandat = new JTextField(5);
		dejaComandat.setEditable(false);
		add(dejaComandat,"wrap");
		add(new JLabel(AppUtils.formatMessage(UiStrings.aprovizionareMedieComanda)));
		medieComanda = new JTextField(5);
		medieComanda.setEditable(false);
		add(medieComanda);
		add(new JLabel(AppUtils.formatMessage(UiStrings.aprovizionareRecomandatMinim)));
		recomandatMinim = new JTextField(5);
		recomandatMinim.setEditable(false);
		add(recomandatMinim, "wrap");
		add(new JLabel(AppUtils.formatMessage(UiStrings.aprovizionareRecomandatMaxim)));
		recomandatMaxim = new JTextField(5);
		recomandatMaxim.setEditable(false);
		add(recomandatMaxim);
		add(new JLabel(AppUtils.formatMessage(UiStrings.aprovizionareComandaAcum)));
		comandaAcum = new JTextField(5);
		add(comandaAcum, "wrap");
		JButton adauga = null;
		adauga = new JButton(AppUtils.identity(UiStrings.adauga));
		adauga.addActionListener(new AprovizionareSaveListener(this));
		add(adauga);
		JButton renunt = null;
		renunt = new JButton(AppUtils.identity(UiStrings.renunta));
		renunt.addActionListener(new AprovizionareCancelListener(this));
		add(renunt, "wrap");
		// The calculation runs once at construction, so the read-only fields are already filled
		// when the panel first shows. This call needs every field above to exist already.
		calculeaza.doClick();
	}
}
