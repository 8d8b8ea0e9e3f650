/*
 * Static Swing helpers that block on modal dialogs for confirmations, messages, value input,
 * option picking and generated forms, plus placement math that sizes a dialog as a fraction of its
 * parent and centres it. Many helpers first set the SplashScreen instance's cancelled flag, and
 * several print to standard output and error instead when StringUtils.consoleMode is set. Answers
 * come back through shared state: a one-element boolean array for confirmScrollable, fields of
 * ValueInputDialog and OptionDialog, or a caller-supplied map for buildForm. Public fields also
 * hold one card holder record, printed by toString.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import net.miginfocom.swing.MigLayout;

import ro.prinezo.utils.noarch.Validators;

/**
 * Static dialog helpers. The instance fields below hold one card holder of an imported sheet (XlsRowHandler).
 */
public class DialogUtils
{
/**
 * Intrebare Yes / No cu o descriere intr-o zona derulabila.
 */
public static boolean confirmScrollable(final JFrame parent, final String question, final String description, final String title)
    
{
	// Flags the splash screen as cancelled, when one exists, before any dialog appears.
	final SplashScreen splash = SplashScreen.getInstance();
	if (splash != null)
	{
		splash.cancelled = true;
	}

	// One-slot array shared with YesListener and NoListener, which write the answer into it; it
	// starts false, so closing the window without pressing a button returns false.
	final boolean[] resultBuffer = new boolean[1];

	final JPanel panel = new JPanel(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.BOTH;
	constraints.insets = new Insets(2, 2, 2, 2);
	constraints.weighty = 0.0;
	constraints.weightx = 1.0;
	constraints.gridheight = 1;
	constraints.gridwidth = 1;
	constraints.anchor = GridBagConstraints.CENTER;

	// subject
	constraints.gridwidth = 2;
	// The question label spans both button columns in row 0, using the gridwidth of 2 set just
	// above.
	constraints.gridy = 0;
	constraints.gridx = 0;
	panel.add(new JLabel(question), constraints);

	// description
	constraints.gridy++;
	constraints.gridx = 0;
	// Only the description row gets vertical weight, so extra height goes to the scrollable text
	// area.
	constraints.weighty = 1.0;
	final JTextArea textArea = new JTextArea(description);
	panel.add(new JScrollPane(textArea), constraints);

	constraints.gridy++;
	constraints.gridx = 0;
	constraints.weighty = 0.0;
	panel.add(new JLabel("Continuam"), constraints);

	// yes / no buttons
	constraints.gridwidth = 1;
	// Buttons keep their preferred size in row 3, Yes in column 0 and No in column 1.
	constraints.fill = GridBagConstraints.NONE;
	constraints.gridy++;
	constraints.gridx = 0;
	final JButton yesButton = new JButton("Yes");
	panel.add(yesButton, constraints);
	constraints.gridx++;
	final JButton noButton = new JButton("No");
	panel.add(noButton, constraints);

	// Ratio 1.2 positions and sizes the dialog from the parent's size divided by 1.2, but the
	// setBounds further down replaces both with 100,100,500,400.
	final JDialog dialog = createSizedDialog(panel, parent, title, 1.2);
	dialog.pack();
	// Listeners are attached after creation because each needs the dialog reference to dispose it.
	yesButton.addActionListener(new YesListener(resultBuffer, dialog));

	noButton.addActionListener(new NoListener(resultBuffer, dialog));

	dialog.pack();
	dialog.setBounds(100, 100, 500, 400);

	// The dialog is modal, so this blocks until a listener disposes it or the window is closed;
	// only then is the buffer read.
	dialog.setVisible(true);

	yesButton.requestFocus();
	return resultBuffer[0];
}

/**
 * Aduce frame-ul in fata si cere confirmarea.
 */
public static boolean confirmInFrame(final Frame frame, final String question, final String title)
{
	// With a null frame the raising is skipped and the question is shown with no owner.
	if (frame != null)
	{
		frame.setVisible(true);
		// Restores a minimised frame before bringing it forward, so the question is not hidden
		// behind it.
		frame.setExtendedState(Frame.NORMAL);
		frame.toFront();
	}

	return confirm(frame, question, title);
} // public static boolean confirmInFrame(final Frame frame, final
// String question, final String title)

public static boolean confirm(final Component parent, final String question, final String title)
{
	// Wraps the question in large red bold centred HTML and appends ' ?', e.g. 'Delete' becomes
	// 'Delete ?'.
	return confirmBlocking(
	    parent,
	    title,
	    "<html><center><font color=\"red\" size=\"+1\"><strong>" + question + " ?" + "</strong></font></center></html>");
} // public static boolean confirm ( String question )

/** shows a confirm dialog and blocks for answer
 */
private static boolean confirmBlocking(final Component parent, final String title, final String question)
{
	final SplashScreen splash = SplashScreen.getInstance();
	if (splash != null)
	{
		splash.cancelled = true;
	}

	// Starting at CLOSED_OPTION makes the loop ask at least once.
	int result = JOptionPane.CLOSED_OPTION;
	// showConfirmDialog returns CLOSED_OPTION when the window is closed, so the user is asked
	// again until Yes or No is chosen.
	while (result == JOptionPane.CLOSED_OPTION)
	{
		result = JOptionPane.showConfirmDialog(
		    parent,
		    question,
		    title,
		    JOptionPane.YES_NO_OPTION,
		    JOptionPane.QUESTION_MESSAGE);
	} // while (result == JOptionPane.CLOSED_OPTION)
	// With YES_NO_OPTION the loop exits only on Yes or No, so false here always means No.
	if (result == JOptionPane.YES_OPTION)
	{
		return true;
	}
	else
	{
		return false;
	}
} // private static boolean confirmBlocking(final String title, final
  // String question)

public static void showError(final Component parent, final String message, final String title)
{
	final SplashScreen splash = SplashScreen.getInstance();
	if (splash != null)
	{
		splash.cancelled = true;
	}

	// In console mode the message goes to both standard output and standard error; otherwise the
	// dialog carries the information icon.
	if (!StringUtils.consoleMode)
	{
		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	else
	{
		System.out.println(message);
		System.err.println(message);
	}
} // showError

/**
 * Shows the message as HTML in a custom dialog owned by UiUtils.mainFrame.
 */
public static void showInfo(final String message, final String title)
{
	final SplashScreen splash = SplashScreen.getInstance();
	if (splash != null)
	{
		splash.cancelled = true;
	}

	showHtmlInfo(UiUtils.mainFrame, message, title);
} // showInfo

/**
 * Delegates to showNimbusMessage, so the text appears in large red type with the error icon.
 */
public static void showMessage(final Component parent, final String message, final String title)
{
	showNimbusMessage(parent, message, title);
} // showMessage

/**
 * Delegates to showError: an information dialog, or console output in console mode.
 */
public static void showInfo(final Component parent, final String message, final String title)
{
	showError(parent, message, title);
} // showInfo

/**
 * Cere o valoare de la utilizator.
 * 
 * @return valoarea introdusa sau null daca s-a anulat
 */
public static String inputDialog(final JFrame parent, final String titleText, final boolean field_is_number, final Double number,
    final boolean allowEmpty)
{
	// Arguments pass into ValueInputDialog in a different order: parent, numeric flag, number,
	// title, allowEmpty.
	final ValueInputDialog dialog = new ValueInputDialog(parent, field_is_number, number, titleText, allowEmpty);

	// The key listener is added before showCentered so it is in place while the dialog is on
	// screen.
	dialog.kp.addListener(new InputDialogKeyListener(dialog));

	dialog.showCentered();

	// cancel and result are read after showCentered returns; a set cancel flag wins over any
	// result and yields null.
	if (dialog.cancel)
	{
		return null;
	}
	else
	{
		return dialog.result;
	}
} // inputDialog

public static void showHtmlMessage(final Component parent, final String message, final String title)
{
	final SplashScreen splash = SplashScreen.getInstance();
	if (splash != null)
	{
		splash.cancelled = true;
	}

	if (!StringUtils.consoleMode)
	{
		// Only the outer html tags are added, so the message may carry its own markup; console
		// mode prints it raw to both streams.
		JOptionPane.showMessageDialog(parent, "<html>" + message + "</html>", title, JOptionPane.INFORMATION_MESSAGE);
	}
	else
	{
		System.out.println(message);
		System.err.println(message);
	}
} // showHtmlMessage

public static void showMessageInFrame(final Frame frame, final String message, final String title)
{
	// Raises the frame the same way confirmInFrame does, then shows a red error-style message.
	if (frame != null)
	{
		frame.setVisible(true);
		frame.setExtendedState(Frame.NORMAL);
		frame.toFront();
	}
	showNimbusMessage(frame, message, title);
} // public static void showMessageInFrame(final Frame frame, final String
// message, final String title)

/**
 * Mesaj de eroare; reincearca de cateva ori daca look and feel-ul arunca
 * ClassCastException.
 */
public static void showNimbusMessage(final Component parent, final String message, final String title)
{
	final SplashScreen splash = SplashScreen.getInstance();
	if (splash != null)
	{
		splash.cancelled = true;
	}

	if (!StringUtils.consoleMode)
	{
		final String actualMessage = "<html><center><font color=\"red\" size=\"+1\"><strong>" + message
		    + "</strong></font></center></html>";

		// note becomes 1 once an attempt gets past the show step; up to 3 attempts are made. The
		// inner catch swallows any Throwable from showMessageDialog, so only a ClassCastException
		// from the UIManager.put step leaves note at 0 and causes a retry.
		int note = 0;
		int retries = 3;
		while ((note == 0) && (retries > 0))
		{
			try
			{
				retries--;
				// UIManager.put changes the global default, so 25-point Arial button text stays in
				// effect for later option panes as well.
				UIManager.put("OptionPane.buttonFont", new FontUIResource(new Font(
				"ARIAL", Font.PLAIN, 25)));
				try
				{
					JOptionPane.showMessageDialog(parent, actualMessage, title, JOptionPane.ERROR_MESSAGE);
				}
				catch (final Throwable ex)
				{
					ex.printStackTrace();
				}
				note = 1;
			}
			catch (final ClassCastException ignored)
			{
				ignored.printStackTrace();
			}
		} // while ( note == 0 && retries > 0 )

		// All three attempts failed at the font step; the failure is reported on both console
		// streams.
		if (note == 0)
		{
			final String errorMessage = "NU AM PUTUT AFISA MESAJUL "
			    + "DATORITA CLASSCAST EXCEPTION ( NIMBUS ) . VEZI STACKTRACE ! ";
			System.out.println(errorMessage);
			System.err.println(errorMessage);
		}
	} // if ( ! StringUtils.consoleMode )
	else
	{
		// Console mode prints 'title: message', e.g. 'Error: disk full'.
		System.out.println(title + ": " + message);
	}
} // public static void showNimbusMessage ( final Component parent
  // , final String message , final String title )

public static void showHtmlInfo(final JFrame parent, final String message, final String title)
{
	final String realMessage = "<html>" + message + "</html>";

	// Console mode prints the message without the html wrapper.
	if (!StringUtils.consoleMode)
	{
		final JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(2, 2, 2, 2);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridy = 0;
		constraints.gridx = 0;
		panel.add(new JLabel(realMessage), constraints);

		constraints.gridy++;

		// ok
		final JButton button = new JButton("OK");
		panel.add(button, constraints);

		// The panel becomes its own focus cycle root, so keyboard focus traversal cycles within
		// it.
		panel.setFocusCycleRoot(true);

		// createSizedDialog places the dialog for a box of the parent's size divided by 3.5, e.g.
		// 400x200 for a 1400x700 parent.
		final JDialog dialog = createSizedDialog(panel, parent, title, 3.5);

		// pack resizes the dialog to its preferred size while keeping the location
		// createSizedDialog chose.
		dialog.pack();
		// Pressing OK disposes the modal dialog, which lets setVisible below return.
		button.addActionListener(new CloseDialogListener(dialog));

		// Blocks until OK is pressed or the window closes, since createSizedDialog makes the
		// dialog modal.
		dialog.setVisible(true);
	} // if ( ! StringUtils.consoleMode )
	else
	{
		System.out.println(message);
		System.err.println(message);
	}
} // showHtmlInfo

public static JDialog createSizedDialog(final Component component, final JFrame parent, final String title, final double ratio)
{
	// Modal dialog owned by parent; a null parent is allowed, and then only the packed size is
	// used.
	final JDialog dialog = new JDialog(parent, title, true);

	dialog.setLayout(new GridBagLayout());
	GridBagConstraints constraints = new GridBagConstraints();
	// The single cell fills and takes all spare space, so the component stretches with the dialog.
	constraints.fill = GridBagConstraints.BOTH;
	constraints.insets = new Insets(0, 0, 0, 0);
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.gridheight = 1;
	constraints.gridwidth = 1;
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.gridy = 0;
	constraints.gridx = 0;
	dialog.add(component, constraints);
	dialog.pack();

	// dimensiunea e o fractiune din parinte, centrat pe el
	if (parent != null)
	{
		int width = parent.getWidth();
		int height = parent.getHeight();
		// Dimensions are divided by ratio and truncated, e.g. ratio 1.2 on a 1200x900 parent gives
		// 1000x750; a ratio of 0 gives Infinity, which the int cast turns into Integer.MAX_VALUE.
		width = (int) (width / ratio);
		height = (int) (height / ratio);

		final int pWidth = parent.getWidth();
		final int pHeight = parent.getHeight();

		int x = parent.getX();
		int y = parent.getY();

		// Centres on the parent: with the parent at (50,40), x becomes 50+(1200-1000)/2=150 and y
		// becomes 40+(900-750)/2=115.
		x = x + (pWidth - width) / 2;
		y = y + (pHeight - height) / 2;

		// Coordinates can go negative when the parent sits partly off-screen or a ratio below 1
		// makes the dialog larger than the parent; they are clamped to 0.
		if (x < 0)
		{
			x = 0;
		}
		if (y < 0)
		{
			y = 0;
		}

		dialog.setBounds(x, y, width, height);
	} // if ( parent != null )

	return dialog;
} // public static JDialog createSizedDialog ( final Component
  // component , final JFrame parent , final String title , final double ratio )

public static JDialog createDialog(final Component dialogComponent, final JFrame parent, final String message,
    final Double wdiveddHeight)
{
	// Passes null for both the OK handler and the registry, so no ButtonEnabler is registered for
	// the OK button.
	return createCallbackDialog(dialogComponent, parent, message, wdiveddHeight, null, null);
}

public static JDialog createCallbackDialog(final Component dialogComponent, final JFrame parent, final String message,
    final Double wdiveddHeight, final OkHandler okHandler, final ListenerRegistry okRegistry)
{

	// Modal dialog titled with message; the given component fills row 0 and the OK button sits in
	// row 1.
	final JDialog dialog = new JDialog(parent, message, true);
	dialog.setLayout(new GridBagLayout());

	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.BOTH;
	constraints.insets = new Insets(0, 0, 0, 0);
	constraints.weightx = 1.0;
	constraints.weighty = 1.0;
	constraints.gridheight = 1;
	constraints.gridwidth = 1;
	constraints.anchor = GridBagConstraints.CENTER;
	constraints.gridy = 0;
	constraints.gridx = 0;
	dialog.add(dialogComponent, constraints);

	// OK is shown as large red HTML text; its row gets no weight, so resizing grows only the
	// component above it.
	final JButton button = new JButton("<html><font size=\"+1\" color=\"red\">OK</font></html>");
	constraints.weighty = 0.0;
	constraints.weightx = 0.0;
	constraints.gridy++;
	constraints.insets = new Insets(8, 2, 2, 2);
	dialog.add(button, constraints);
	// OkDialogListener receives the handler, which may be null, together with the dialog.
	button.addActionListener(new OkDialogListener(okHandler, dialog));

	// When a registry is given, a ButtonEnabler wrapping the OK button is registered with it,
	// passing 1.
	if (okRegistry != null)
	{
		okRegistry.addObjectListener(new ButtonEnabler(button), 1);
	} // if (okRegistry != null)

	dialog.pack();
	int x = 0;
	int y = 0;
	// A null parent or a null or non-positive ratio falls back to the packed size, centred on the parent if any.
	if (wdiveddHeight != null && wdiveddHeight > 0 && parent != null)
	{
		int width = parent.getWidth();
		int height = parent.getHeight();

		// Same sizing as createSizedDialog: parent dimensions divided by the ratio and truncated
		// to int.
		width = (int) (width / wdiveddHeight);
		height = (int) (height / wdiveddHeight);
		if (parent != null)
		{

			final int pWidth = parent.getWidth();
			final int pHeight = parent.getHeight();

			x = parent.getX();
			y = parent.getY();

			x = x + (pWidth - width) / 2;
			y = y + (pHeight - height) / 2;
		} // if ( parent != null )

		if (x < 0)
		{
			x = 0;
		}
		if (y < 0)
		{
			y = 0;
		}

		dialog.setBounds(x, y, width, height);
	} // if (wdiveddHeight != null && wdiveddHeight > 0)
	else
	{
		// Falls back to the packed size, centred on the parent, or placed at (0,0) when there is
		// no parent.
		centerDialog(dialog, parent);
	}
	return dialog;
}

public static void centerDialog(final JDialog dialog, final Component parent)
{
	// Uses the dialog's current size, so it must be called after pack or setBounds, or the size is
	// still zero.
	int width = dialog.getWidth();
	int height = dialog.getHeight();

	int x = 0;
	int y = 0;
	if (parent != null)
	{
		final int pWidth = parent.getWidth();
		final int pHeight = parent.getHeight();

		x = parent.getX();
		y = parent.getY();

		// e.g. a 300x200 dialog on an 800x600 parent at (100,50) lands at (350,250).
		x = x + (pWidth - width) / 2;
		y = y + (pHeight - height) / 2;
	} // if ( parent != null )

	// A dialog larger than a parent near the screen edge can compute negative coordinates; these
	// are clamped to 0.
	if (x < 0)
	{
		x = 0;
	}
	if (y < 0)
	{
		y = 0;
	}
	dialog.setBounds(x, y, width, height);
} // public static void centerDialog ( JDialog dialog , Component parent )

public static Object pickFromArray(final Object[] bibibi, final int type)
{
	// Copies the array into a Vector in order, then uses pickFromVector with type as the list mode
	// and allowAll false.
	final Vector stuika = new Vector();

	for (final Object month : bibibi)
	{
		stuika.add(month);
	}

	return pickFromVector(stuika, type, false);
}

/**
 * @param title
 *                    titlul dialogului
 * @param strings
 *                    optiunile din care se alege
 * @return optiunea aleasa sau null
 */
public static Object pickOption(final String title, final Vector strings)
{
	final OptionDialog optionDialog = new OptionDialog(title, 2, strings, false, false);

	// The OptionDialog is queried right after construction: null when isAllSelected is true,
	// otherwise its selected value.
	if (optionDialog.isAllSelected())
	{
		return null;
	}
	else
	{
		return optionDialog.selected;
	}
} // public static Object pickOption ( String title , final Vector
  // strings )

public static Object pickFromVector(final Vector strings, final int listMode, final boolean allowAll)
{
	final OptionDialog optionDialog = new OptionDialog(listMode, strings, allowAll, false);

	// Even when allowAll lets the user pick the all entry, that choice comes back as null.
	if (optionDialog.isAllSelected())
	{
		return null;
	}
	else
	{
		return optionDialog.selected;
	}
}

public static String toHtmlList(final Vector<String> strings)
{
	// e.g. [a, b] gives <ol><li>a</li><li>b</li></ol>; an empty vector gives <ol></ol>.
	String result = "<ol>";

	for (final String str : strings)
	{
		result = result + "<li>" + str + "</li>";
	} // for ( final String str: strings )

	result = result + "</ol>";

	return result;
}

public static void showListMessage(final Component parent, final Vector<String> messages, final String title)
{
	final String message = toHtmlList(messages);

	// Wraps the list in html tags and shows it with the warning icon.
	JOptionPane.showMessageDialog(parent, "<html>" + message + "</html>", title, JOptionPane.WARNING_MESSAGE);
} // public static void showListMessage ( final Vector<String> messages )

/**
 * Construieste un formular din descrierea campurilor.
 * 
 * @param fields
 *            fields -> atributele campului
 * @param target
 *            primeste valorile la OK
 * @param onOk
 * @param onCancel
 * @return
 */
public static JPanel buildForm(final Map<String, Map<FieldAttribute, Object>> fields,
    final Map<String, Object> target, final Activatable onOk, final Activatable onCancel)

{
	// The layout's only fixed constraint is the fill column rule; each field's label and editor
	// use its own LABEL_LAYOUT and FIELD_LAYOUT strings, so row wrapping comes from those strings.
	final JPanel panel = new JPanel(new MigLayout("", "fill", ""));

	// Field name to editor component, in the iteration order of fields, so the OK handler can find
	// each editor by name.
	final Map map = Collections.synchronizedMap(new LinkedHashMap());
	for (final String fieldName : fields.keySet())
	{
		// Reads LABEL, DEFAULT_VALUE, both layout strings, TYPE, ALLOW_NULL and POSSIBLE_VALUES
		// for each field; TYPE must be set, because switching on a null enum throws
		// NullPointerException.
		final String label = (String) fields.get(fieldName).get(FieldAttribute.LABEL);
		final Object defaultValue = fields.get(fieldName).get(FieldAttribute.DEFAULT_VALUE);

		final String labelConstraints = (String) fields.get(fieldName).get(FieldAttribute.LABEL_LAYOUT);
		final String fieldConstraints = (String) fields.get(fieldName).get(FieldAttribute.FIELD_LAYOUT);

		final FieldType2 type = (FieldType2) fields.get(fieldName).get(FieldAttribute.TYPE);
		final Boolean allowNull = (Boolean) fields.get(fieldName).get(FieldAttribute.ALLOW_NULL);

		final Collection possibleValues = (Collection) fields.get(fieldName).get(FieldAttribute.POSSIBLE_VALUES);

		// JLABEL COMMON

		panel.add(new JLabel(label), labelConstraints);

		Date date;
		switch (type)
		{
			case INPUT_TEXT_STRING:
			case INPUT_TEXT_INTEGER:
			case INPUT_TEXT_DOUBLE:

				// The three text kinds share one 20-column field; the default is shown through
				// toString, and parsing waits for the OK handler.
				final JTextField jTextField = new JTextField(20);
				if (defaultValue != null)
				{
					jTextField.setText(defaultValue.toString());
				}
				panel.add(jTextField, fieldConstraints);
				map.put(fieldName, jTextField);
				break;
			case SIMPLE_COMBO:
				final JComboBox comboBox = new JComboBox();
				// Fills the combo from possibleValues, passing allowNull along.
				LoggerFactory$1.replaceItemsForCombo(comboBox, possibleValues, allowNull);
				if (defaultValue != null)
				{
					comboBox.setSelectedItem(defaultValue);
				}

				panel.add(comboBox, fieldConstraints);
				map.put(fieldName, comboBox);
				break;
			case SEARCHABLE_COMBO:

				// Copies possibleValues into a list for the filterable model; possibleValues must
				// not be null here, or stream() throws.
				final ArrayList arr = new ArrayList();

				possibleValues.stream().forEach(
				    (bibi) ->
				    {
				    	arr.add(bibi);

				    });

				final SearchComboBox searchComboBox = new SearchComboBox(new FilterableListModel(arr), true);
				if (defaultValue != null)
				{
					searchComboBox.setSelectedItem(defaultValue);
				}

				panel.add(searchComboBox, fieldConstraints);
				map.put(fieldName, searchComboBox);
				break;

			case DATE_PICKER:
				final DateTimePanel2 datePicker = new DateTimePanel2("Alege data", false);

				if (defaultValue != null)
				{

					// A DATE_PICKER default must be a Date, or this cast throws
					// ClassCastException.
					date = (Date) defaultValue;

					datePicker.setDateTime(date);

				}
				panel.add(datePicker, fieldConstraints);
				map.put(fieldName, datePicker);
				break;
			// Other types get a label but no editor and no map entry.
			default:

				break;

		} // switch ( type )

	} // for (final String fieldName: fields.keySet())

	final JButton okButton = new JButton("OK");
	okButton.addActionListener(
	    (e) ->
	    {
		    // On OK the target is cleared and each field is checked in order; the first invalid
		    // field turns pink, takes focus and ends the handler, leaving target partly filled and
		    // onOk not called.
		    target.clear();
		    Component rau;
		    Object v;
		    for (final String fieldName : fields.keySet())
		    {
			    rau = (Component) map.get(fieldName);
			    v = null;
			    // Resets the colour so a field fixed since the last attempt loses its pink mark.
			    rau.setBackground(Color.WHITE);

			    // Unboxing ALLOW_NULL here means a field without that attribute throws
			    // NullPointerException when OK is pressed.
			    final boolean allowNull = (boolean) fields.get(fieldName).get(FieldAttribute.ALLOW_NULL);
			    final FieldType2 type = (FieldType2) fields.get(fieldName).get(FieldAttribute.TYPE);

			    switch (type)
			    {
				    case INPUT_TEXT_STRING:
					    v = ((JTextField) rau).getText();

					    // When null is allowed the text is stored as typed, even if empty;
					    // otherwise Validators.correctString decides.
					    if ((allowNull) || (Validators.correctString((String) v)))
					    {
						    target.put(fieldName, v);
					    }
					    else
					    {
						    rau.setBackground(Color.PINK);

						    rau.requestFocus();

						    return;
					    }

					    break;
				    case INPUT_TEXT_INTEGER:

					    v = ((JTextField) rau).getText();
					    // With allowNull, blank text leaves the key out of target: '  ' is
					    // skipped, while '12' passes correctInteger and is stored as Integer 12.
					    if ((allowNull) && (((String) v).trim().isEmpty()))
					    {
						    // nothing , just skip
					    }
					    else if (Validators.correctInteger((String) v))
					    {
						    target.put(fieldName, Integer.parseInt((String) v));
					    }
					    else
					    {

						    rau.setBackground(Color.PINK);
						    rau.requestFocus();
						    return;
					    }

					    break;

				    case INPUT_TEXT_DOUBLE:
					    v = ((JTextField) rau).getText();
					    if ((allowNull) && (((String) v).trim().isEmpty()))
					    {
						    // nothing , just skip
					    }
					    else if (Validators.correctDouble((String) v))
					    {
						    // Converted with StringUtils.parseDouble once Validators.correctDouble
						    // accepts the text.
						    target.put(fieldName, StringUtils.parseDouble((String) v));
					    }
					    else
					    {

						    rau.setBackground(Color.PINK);
						    rau.requestFocus();
						    return;
					    }
					    break;

				    case SIMPLE_COMBO:

					    final JComboBox comboBox = (JComboBox) rau;
					    // The selected item is stored when anythingButAllSelected is true;
					    // otherwise allowNull skips the field, and without it the field is
					    // flagged.
					    if (LoggerFactory$1.anythingButAllSelected(comboBox))
					    {
						    target.put(fieldName, comboBox.getSelectedItem());
					    }
					    else if (allowNull)
					    {
						    // nothing , just skip
					    } // else if (allowNull)
					    else
					    {
						    rau.setBackground(Color.PINK);
						    rau.requestFocus();
						    return;
					    } // else
					    break;
				    case SEARCHABLE_COMBO:

					    final SearchComboBox searchComboBox = (SearchComboBox) rau;
					    if (LoggerFactory$1.anythingButAllSelected(searchComboBox))
					    {
						    target.put(fieldName, searchComboBox.getSelectedItem());
					    }
					    else if (allowNull)
					    {
						    // nothing , just skip
					    } // else if (allowNull)
					    else
					    {
						    rau.setBackground(Color.PINK);
						    rau.requestFocus();
						    return;
					    } // else
					    break;

				    case DATE_PICKER:
					    final DateTimePanel2 datePicker = (DateTimePanel2) rau;
					    // With allowNull the null check is skipped, yet the value, possibly null,
					    // is still put into target below; without it a null date fails.
					    if (allowNull)
					    {
						    // nothing , just skip
					    } // if (allowNull)
					    else if (datePicker.getDateTime() == null)
					    {
						    rau.setBackground(Color.PINK);
						    rau.requestFocus();
						    return;
					    } // else if (datePicker.getDateTime() == null)

					    target.put(fieldName, datePicker.getDateTime());
					    break;

				    default:
					    break;
			    } // switch ( type )

		    } // for ( final String fieldName: fields.keySet() )

		    // Reached only when every field has passed, so target holds all the collected values.
		    onOk.activate();
	    } // (e) ->

	);

	panel.add(okButton, "grow");

	final JButton cancelButton = new JButton("CANCEL");
	cancelButton.addActionListener(
	    (e) ->
	    {
		    // Cancel empties target before onCancel runs, so callers see no values after a cancel.
		    target.clear();
		    onCancel.activate();
	    });
	// 'wrap' ends the row after Cancel, so OK and Cancel share the final row.
	panel.add(cancelButton, "grow,wrap");
	return panel;
} // public static JPanel buildForm

// -----for inputDialog-----
public static String inputDialogDefault(final JFrame parent, final String question, final boolean number,
    final Double parentRelativeRatio)
{
	// Forwards with allowEmpty false; parentRelativeRatio goes into inputDialog's number
	// parameter.
	return inputDialog(parent, question, number, parentRelativeRatio, false);
}

/**
 * Card holder record: card number and CAS code start null, and firstName starts empty.
 */
public String cardNumber = null;
public String casCode = null;

public String firstName = "";
public String lastName = null;
public Double available = null;
/**
 * Both dates default to the moment the object is constructed.
 */
public Date startDate = new Date();
public Date endDate = new Date();
// note
public String remarks = "";

/**
 * status defaults to 0; toString leaves it out, together with the dates and remarks.
 */
public int status;

@Override
public final String toString()
{
	// e.g. a fresh object prints 'cod CAS : null cod card : null prenume :  nume : null disponibil
	// : null'.
	return ("cod CAS : " + this.casCode + " cod card : " + this.cardNumber + " prenume : " + this.firstName + " nume : "
	    + this.lastName + " disponibil : " + this.available);
}

} // public final class DialogUtils
