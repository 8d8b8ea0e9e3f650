/*
 * Lets the user pick one date and, optionally, a time typed as hours:minutes, and reports them as
 * a single moment. getDates combines the picker's date with the parsed time and returns it as both
 * start and end, so the range covers one instant. setStart and setStop both write the same date
 * and time into the fields, and selectDay and selectPeriod do nothing. The time row is added only
 * when useTime is set, but the time field always exists and starts at "00:00".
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
import javax.swing.JTextField;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class DateTimePanel extends JPanel
	implements DateRangeSource
{

	public final void selectDay()
	{
	}

	public final void selectPeriod()
	{
	}

	public final void setStart(Date date)
	{
		// Start and stop share the same fields, so setting either one sets both.
		setStop(date);
	}

	public final void setStop(Date date)
	{
		dayTextField.setValue(date);
		// The time of day is formatted by DateUtils into the time field, which getDates then reads
		// back.
		String s = DateUtils.formatTime(date);
		timeField.setText(s);
	}

	private JPanel buildPanel(boolean useTime)
	{
		GridBagConstraints gridBagConstraints;
		JPanel panel;
		panel = new JPanel(new GridBagLayout());
		(gridBagConstraints = new GridBagConstraints()).weightx = 0.0D;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		dayLabel = new JLabel("Data: ");
		panel.add(dayLabel, gridBagConstraints);
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.gridx++;
		// The date picker stretches across the free width.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		dayTextField = new MDateEntryField(Formatters.DOTTED_DATE_FORMAT_RO);
		dayTextField.setValue(new Date());
		dayTextField.setEditable(true);
		MDefaultPullDownConstraints mDefaultPullDownConstraints;
		(mDefaultPullDownConstraints = new MDefaultPullDownConstraints()).firstDay = 2;
		mDefaultPullDownConstraints.changerStyle = 2;
		dayTextField.setConstraints(mDefaultPullDownConstraints);
		dayTextField.setToolTipText("Alege data");
		dayTextField.setMinimum(DateUtils.minDate());
		dayTextField.setShowTodayButton(true);
		panel.add(dayTextField, gridBagConstraints);
		gridBagConstraints.weightx = 0.0D;
		timeLabel = new JLabel("Ora: ");
		// Without useTime this field stays hidden at "00:00", so getDates returns midnight of the
		// chosen day.
		timeField = new JTextField(5);
		timeField.setText("00:00");
		if (useTime)
		{
			gridBagConstraints.gridx++;
			panel.add(timeLabel, gridBagConstraints);
			gridBagConstraints.gridx++;
			panel.add(timeField, gridBagConstraints);
		}
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 4;
		// A separator line spanning four columns below the input row.
		panel.add(new JLabel("____________________________________"), gridBagConstraints);
		return panel;
	}

	private void initLayout(boolean useTime)
	{
		JPanel panel = buildPanel(useTime);
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0D;
		gridBagConstraints.weighty = 0.0D;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		add(panel, gridBagConstraints);
	}

	public final JPanel getPanel()
	{
		return this;
	}

	public final Date[] getDates()
	{
		// Holds start and end, the same Date. If the picker throws ParseException, the exception
		// is logged and both elements stay null.
		Date dates[];
		dates = new Date[2];
		try
		{
			Date date;
			String s;
			date = dayTextField.getValue();
			s = timeField.getText();
			int hours;
			int minutes;
			try
			{
				StringTokenizer stringtokenizer;
				// The text is split on ':' and only the first two tokens are read: "9:5" gives
				// 09:05, and in "12:30:45" the seconds are ignored. A missing token or a
				// non-number falls back to 00:00 after a message. Values are not range-checked
				// here, so "25:99" reaches DateUtils.withTime as is.
				stringtokenizer = new StringTokenizer(s, ":");
				hours = Integer.parseInt(stringtokenizer.nextToken());
				minutes = Integer.parseInt(stringtokenizer.nextToken());
			}
			catch (NumberFormatException numberformatexception)
			{
				hours = 0;
				minutes = 0;
				Dialogs.showNimbusMessage(this, (new StringBuilder()).append("Timp incorect : ").append(s).toString(), "Utilizez 00:00");
			}
			catch (NoSuchElementException nosuchelementexception)
			{
				hours = 0;
				minutes = 0;
				Dialogs.showNimbusMessage(this, (new StringBuilder()).append("Timp incorect : ").append(s).toString(), "Utilizez 00:00");
			}
			Date dateTime = DateUtils.withTime(date, hours, minutes, 0, 0);
			dates[0] = dateTime;
			dates[1] = dateTime;
		}
		catch (ParseException parseexception)
		{
			Logger.logException(this, parseexception);
		}
		return dates;
	}

	private JLabel dayLabel;
	private JLabel timeLabel;
	private MDateEntryField dayTextField;
	private JTextField timeField;

	public DateTimePanel()
	{
		// The no-argument form shows the time field.
		initLayout(true);
	}

	public DateTimePanel(boolean useTime)
	{
		initLayout(useTime);
	}
}
