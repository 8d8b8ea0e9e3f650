/*
 * Shows a start and a stop date entry, each defaulting to today, and turns them into a two-element
 * range when getDates is called. The constructor builds the fields in an inner grid, which
 * personalizeazPerioada wraps in a second panel before it is added here. getDates moves the start
 * to 00:00 and the stop to 23:59:59.999 of their days and returns both ends together. setStart and
 * setStop write the fields directly; nothing is normalised until getDates.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * Panel with a start date field and a stop date field, giving the range
 * from the start of the first day to the end of the last day.
 */
public final class DateRangePanel extends JPanel implements DateRangeSource {

	private JLabel _startDayLabel;
	private JLabel _stopDayLabel;
	private MDateEntryField _startDayTextField;
	private MDateEntryField _stopDayTextField;

	/**
	 * Constructor
	 */
	public DateRangePanel() {
		// Inner grid: row 0 holds the start label and field, row 1 the stop label and field, row 2
		// a separator label spanning both columns.
		JPanel centralPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cc = new GridBagConstraints();
		cc.weightx = 0;
		cc.weighty = 0;
		cc.gridheight = 1;
		cc.gridwidth = 1;
		cc.anchor = GridBagConstraints.WEST;
		cc.fill = GridBagConstraints.NONE;
		cc.insets = new Insets(0, 0, 0, 0);
		cc.gridx = 0;
		cc.gridy = 0;
		// start date
		_startDayLabel = new JLabel("Start: ");
		centralPanel.add(_startDayLabel, cc);
		// Only the field column gets horizontal weight and fill, so labels keep their preferred
		// width and the date field takes any extra width.
		cc.weightx = 1;
		cc.gridx++;
		cc.fill = GridBagConstraints.HORIZONTAL;
		_startDayTextField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
		_startDayTextField.setValue(new Date());
		_startDayTextField.setEditable(true);
		// Each date field gets its own pull-down constraints object, built with the same settings.
		MDefaultPullDownConstraints pdcon = new MDefaultPullDownConstraints();
		pdcon.firstDay = 2;
		pdcon.changerStyle = 2;

		_startDayTextField.setConstraints(pdcon);
		_startDayTextField.setToolTipText("Alege data start");
		_startDayTextField.setMinimum(DateUtils.minDate());
		_startDayTextField.setShowTodayButton(true);
		centralPanel.add(_startDayTextField, cc);
		// Weight and fill are reset so the stop label is laid out like the start label.
		cc.weightx = 0;
		cc.gridy++;
		cc.gridx = 0;
		cc.fill = GridBagConstraints.NONE;
		// end date
		_stopDayLabel = new JLabel("Stop: ");
		centralPanel.add(_stopDayLabel, cc);
		cc.weightx = 1;
		cc.gridx++;
		cc.fill = GridBagConstraints.HORIZONTAL;
		_stopDayTextField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
		_stopDayTextField.setValue(new Date());
		_stopDayTextField.setEditable(true);
		pdcon = new MDefaultPullDownConstraints();
		pdcon.firstDay = 2;
		pdcon.changerStyle = 2;

		_stopDayTextField.setConstraints(pdcon);
		_stopDayTextField.setToolTipText("Alege data stop");
		_stopDayTextField.setMinimum(DateUtils.minDate());
		_stopDayTextField.setShowTodayButton(true);
		centralPanel.add(_stopDayTextField, cc);

		cc.gridy++;
		cc.gridx = 0;
		cc.gridwidth = 2;
		centralPanel.add(new JLabel("____________________________________"), cc);
		JPanel wrapperPanel = personalizeazPerioada(centralPanel);
		setLayout(new GridBagLayout());
		cc = new GridBagConstraints();
		cc.gridx = 0;
		cc.gridy = 0;
		cc.weightx = 0;
		cc.weighty = 0;
		cc.gridheight = 1;
		cc.gridwidth = 1;
		cc.anchor = GridBagConstraints.WEST;
		cc.fill = GridBagConstraints.NONE;
		cc.insets = new Insets(5, 5, 5, 0);
		add(wrapperPanel, cc);
	}

	/**
	 * Wraps the given panel in a new panel.
	 * 
	 * @param panel - the central panel of the interface
	 * @return the wrapping panel
	 */
	private JPanel personalizeazPerioada(JPanel panel) {
		// The given panel is the only child, placed at column 1, row 1 and spanning two columns.
		JPanel newPanelPP = new JPanel(new GridBagLayout());
		GridBagConstraints cc = new GridBagConstraints();
		cc.weightx = 0;
		cc.weighty = 0;
		cc.gridheight = 1;
		cc.gridwidth = 1;
		cc.anchor = GridBagConstraints.WEST;
		cc.fill = GridBagConstraints.NONE;
		cc.insets = new Insets(0, 0, 0, 0);
		cc.gridx = 0;
		cc.gridy = 0;

		// Main Panel
		cc.gridy++;
		cc.gridx = 1;
		cc.gridwidth = 2;

		newPanelPP.add(panel, cc);
		return newPanelPP;

	}

	@Override
	public final void selectDay() {
	}

	@Override
	public final void selectPeriod() {
	}

	@Override
	public final JPanel getPanel() {
		return this;
	}

	@Override
	public final Date[] getDates() {
		// Both entries are assigned together only at the end, so a ParseException anywhere in the
		// block is logged and the array comes back as [null, null].
		Date[] dateR = new Date[2];

		try {
			Date startDate = _startDayTextField.getValue();
			startDate = DateUtils.startOfDay(startDate);
			// Fixed time strings are split on ":" into hour and minute; "00:00" gives hour 0,
			// minute 0, so the start becomes midnight of its day. On a malformed string a message
			// is shown and 0:00 is used.
			String timeString = "00:00";

			StringTokenizer st = null;
			int hour = 0;
			int minute = 0;
			try {
				st = new StringTokenizer(timeString, ":");
				hour = Integer.parseInt(st.nextToken());
				minute = Integer.parseInt(st.nextToken());
			} catch (NumberFormatException | NoSuchElementException e) {
				DialogUtils.showNimbusMessage(this, "Timp incorect : "
						+ timeString, "Utilizez 00:00");
				hour = 0;
				minute = 0;
			}
			startDate = DateUtils.withTime(startDate, hour, minute, 0, 0);
			Date stopDate = _stopDayTextField.getValue();
			stopDate = DateUtils.startOfDay(stopDate);
			timeString = "23:59";
			st = null;
			hour = 0;
			minute = 0;
			try {
				st = new StringTokenizer(timeString, ":");
				hour = Integer.parseInt(st.nextToken());
				minute = Integer.parseInt(st.nextToken());
			} catch (NumberFormatException | NoSuchElementException e) {
				DialogUtils.showNimbusMessage(this, "Timp incorect : "
						+ timeString, "Utilizez 00:00");
				hour = 0;
				minute = 0;
			}
			// "23:59" yields hour 23, minute 59; with 59 seconds and 999 ms the stop is the last
			// millisecond of its day, so a one-day range covers the whole day.
			stopDate = DateUtils.withTime(stopDate, hour, minute, 59, 999);
			dateR[0] = startDate;
			dateR[1] = stopDate;
		} catch (ParseException e) {
			Logger.logException(this, e);
		}

		return dateR;
	}

	@Override
	public final void setStop(Date date) {
		_stopDayTextField.setValue(date);
	}

	@Override
	public final void setStart(Date date) {
		_startDayTextField.setValue(date);
	}
}
