package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Month and year chooser exposed as a range: the start is the first moment of the month, the stop
 * the first moment of the next month.
 */
public final class MonthPickerPanel extends JPanel
	implements DateRangeSource
{
	private static final String[] MONTHS = { "Ianuarie", "Februarie", "Martie", "Aprilie", "Mai", "Iunie", "Iulie", "August",
			"Septembrie", "Octombrie", "Noiembrie", "Decembrie" };

	private JComboBox monthCombo;
	private JComboBox yearCombo;

	public MonthPickerPanel()
	{
		super(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 4);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		add(new JLabel("Luna: "), gridBagConstraints);
		gridBagConstraints.gridx++;
		monthCombo = new JComboBox(MONTHS);
		add(monthCombo, gridBagConstraints);
		gridBagConstraints.gridx++;
		add(new JLabel("Anul: "), gridBagConstraints);
		gridBagConstraints.gridx++;
		yearCombo = new JComboBox();
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int year = currentYear - 10; year <= currentYear + 1; year++)
			yearCombo.addItem(Integer.valueOf(year));
		add(yearCombo, gridBagConstraints);
		setStop(new Date());
	}

	public final Date[] getDates()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(((Integer) yearCombo.getSelectedItem()).intValue(), monthCombo.getSelectedIndex(), 1);
		Date start = c.getTime();
		c.add(Calendar.MONTH, 1);
		return new Date[] { start, c.getTime() };
	}

	public final JPanel getPanel()
	{
		return this;
	}

	public final void selectPeriod()
	{
	}

	public final void selectDay()
	{
	}

	/** The month of the date is shown; start and stop pick the same month. */
	public final void setStart(Date start)
	{
		setStop(start);
	}

	public final void setStop(Date stop)
	{
		if (stop == null)
			return;
		Calendar c = Calendar.getInstance();
		c.setTime(stop);
		monthCombo.setSelectedIndex(c.get(Calendar.MONTH));
		Integer year = Integer.valueOf(c.get(Calendar.YEAR));
		boolean found = false;
		for (int i = 0; i < yearCombo.getItemCount(); i++)
			found |= year.equals(yearCombo.getItemAt(i));
		if (!found)
			yearCombo.addItem(year);
		yearCombo.setSelectedItem(year);
	}
}
