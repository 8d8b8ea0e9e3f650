/*
 * Shows one week's schedule as a grid, with a row for each clinic staff member and a column for
 * each weekday, and lets the user pick another week and save edits. createBottomPanel creates the
 * week and year labels and fills them for today through updateDate. It also wires a report button
 * and a save button to listeners that receive this panel. getRows uses the shared currentYear and
 * currentWeek to ask ClinicaService for each staff member's WeeklySchedule. The static accessors
 * give those listeners the table model, the service and the current week and year.
 */
package ro.ixsanix.restaurant.gui.clinica;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ProgramDateChangeListener;
import unnamed.ProgramSlotsSaveListener;
import unnamed.ProgramSlotTableModel;
import unnamed.DateUtils;
import unnamed.AppUtils;
import unnamed.DateTimePanel;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.ClinicaService;
import unnamed.ClinicItem;
import unnamed.WeeklySchedule;

public class ProgramMediciPanel extends AbstractListPanel
{
	public ProgramMediciPanel()
	{
		super();
	}
	
	/**
	 * Eight headers: the doctor column, then Monday through Sunday; keep this count equal to the 8
	 * passed to AppUtils.stringClasses in createTableModel.
	 */
	private static String[] getDayNames()
	{		
		return new String[] { "Medic", 
				"Luni",// Calendar.MONDAY 
				"Marti",// Calendar.TUESDAY 
				"Miercuri",
				"Joi",
				"Vineri",
				"Sambata",
				"Duminica"};
	}
	
	private ClinicaService logic = ClinicaService.getInstance();
	/**
	 * Only updateDate writes currentYear and currentWeek; both stay 0 until it first runs.
	 */
	private int currentYear;
	private int currentWeek;
	private JLabel weekLabel;
	private JLabel yearLabel;
	
	
	@Override
	public final Vector getRows()
	{
		Vector returnList = new Vector();
		
		ClinicaService cLogic = this.logic;
		int year = this.currentYear;
		int week = this.currentWeek;
		
		// Each staff entry becomes one WeeklySchedule row, in getStaffList order, so an empty
		// staff list gives an empty table.
		Vector staffList = cLogic.getStaffList();
		
		for (Iterator iter = staffList.iterator(); iter.hasNext();)
		{
			ClinicItem staff = (ClinicItem) iter.next();
			// The display name is the first and last name joined by a single space.
			WeeklySchedule weekRows = cLogic.getWeeklySchedule(staff.id, staff.firstName + " " + staff.lastName , year, week);
			
			returnList.add(weekRows);
		}
		
		return returnList;
	}
	
	/**
	 * @see ro.ixsanix.utils.gui.table.AbstractListPanel#createBottomPanel()
	 */
	@Override
	public final JPanel createBottomPanel() 
	{
		JPanel bottomPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		
		bottomPanel.add(new JLabel("Saptamana "), gridBagConstraints);
		
		gridBagConstraints.gridx++;
		weekLabel = new JLabel("");
		bottomPanel.add(weekLabel, gridBagConstraints);
		
		gridBagConstraints.gridx++;
		bottomPanel.add(new JLabel("Anul "), gridBagConstraints);
		
		gridBagConstraints.gridx++;
		yearLabel = new JLabel("");
		bottomPanel.add(yearLabel, gridBagConstraints);
		
		gridBagConstraints.gridx++;
		DateTimePanel dateTimePanel = new DateTimePanel(false);
		bottomPanel.add(dateTimePanel);
		
		//refresh button
		gridBagConstraints.gridx++;
		JButton button = new JButton("Raport");
		button.addActionListener(new ProgramDateChangeListener(this, dateTimePanel));
		bottomPanel.add(button, gridBagConstraints);
		
		// updateDate writes the text of weekLabel and yearLabel, so it must run after both labels
		// are created; called earlier it would throw NullPointerException.
		updateDate(new Date());
		
		//salveaza
		gridBagConstraints.gridx++;
		JButton salveaza = new JButton(UiStrings.salveaza);
		salveaza.addActionListener(new ProgramSlotsSaveListener(this));
		
		bottomPanel.add(salveaza, gridBagConstraints);
		bottomPanel.setBorder(new TitledBorder(UiStrings.actiuni));
		
		return bottomPanel;
	}
	
	
	private void updateDate(Date date)
	{
		currentYear = DateUtils.getCalendarYear(date);
		currentWeek = DateUtils.getWeekOfYear(date);
		// A late-December day can fall in week 1 of the following year, so the year is advanced to
		// match: week 1 with getMonth 12 and calendar year N shows as week 1 of year N + 1.
		if (currentWeek == 1 && DateUtils.getMonth(date) == 12)
		{
			currentYear++;
		}
		
		this.weekLabel.setText(currentWeek + "");
		this.yearLabel.setText(currentYear + "");
	}
	
	@Override
	public final ListTableModel createTableModel() 
	{
		// Every column is String typed, and ProgramSlotTableModel receives this panel as both of
		// its arguments.
		return new ListTableModel(
					getDayNames(), 
					AppUtils.stringClasses(8),
					new ProgramSlotTableModel(this, this));
	}
	
	@Override
	public void doStuff()
	{
		this.init();
	}

	/**
	 * setDate and refreshDate do the same thing; both need createBottomPanel to have run first so
	 * the labels exist.
	 */
	public static void setDate(ProgramMediciPanel object, Date date)
	{
		object.updateDate(date);
	}

	public static ListTableModel getTableModel(ProgramMediciPanel object)
	{
		return object.tm;
	}

	/**
	 * getCurrentYear and getYear return the same field, as do getCurrentWeek and getWeek, and
	 * getLogic and getService.
	 */
	public static int getCurrentYear(ProgramMediciPanel object)
	{
		return object.currentYear;
	}

	public static int getCurrentWeek(ProgramMediciPanel object)
	{
		return object.currentWeek;
	}

	public static ClinicaService getLogic(ProgramMediciPanel object)
	{
		return object.logic;
	}

	public static ClinicaService getService(ProgramMediciPanel object)
	{
		return object.logic;
	}

	public static int getYear(ProgramMediciPanel object)
	{
		return object.currentYear;
	}

	public static int getWeek(ProgramMediciPanel object)
	{
		return object.currentWeek;
	}

	public static void refreshDate(ProgramMediciPanel object, Date date)
	{
		object.updateDate(date);
	}
}
