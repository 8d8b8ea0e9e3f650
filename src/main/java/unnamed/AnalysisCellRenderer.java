/*
 * Renders cells of the analysis table. For each cell it looks up the painted row's ReceiptRecord2
 * in the shared ListTableModel's data vector, attaches an HTML tooltip built from that record's
 * fields, and picks colours by column. Column 0 is yellow when printed is set, and column 2 is
 * cyan when cancelled is false. Column 3 is yellow for a cancelled record whose quantity is above
 * discount or below total. Every other column and case is black on white. The renderer returns
 * itself, so the colours set here last only until the next cell is painted.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.prinezo.utils.noarch.Validators;

public final class AnalysisCellRenderer extends DefaultTableCellRenderer
{
	public final Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Every branch below sets both colours itself, so a selected row shows the same colours as
		// an unselected one.
		super.getTableCellRendererComponent(table, object, isSelected, hasFocus, row, column);
		// The view row indexes the model's data vector directly, which holds only while view rows
		// and model rows coincide.
		ReceiptRecord2 record = (ReceiptRecord2) this.model.data.elementAt(row);
		// Each detail line is prefixed with a line break and a list item tag, and the whole is
		// wrapped in html so Swing renders the tooltip as HTML.
		StringBuffer stringBuffer = addDetail("<br><li>", record);
		String s = stringBuffer.toString();
		s = "<html> Detalii:" + s + "</html>";
		setToolTipText(s);
		switch(column)
		{
		case 0:
		{
			if(record.printed)
			{
				setBackground(Color.YELLOW);
				setForeground(Color.BLACK);
			}
			else
			{
				setBackground(Color.WHITE);
				setForeground(Color.BLACK);
			}
		}
			break;
		case 1:
		{
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}
			break;
		case 2:
		{
			if(!record.cancelled)
			{
				setBackground(Color.CYAN);
				setForeground(Color.BLACK);
			}
			else
			{
				setBackground(Color.WHITE);
				setForeground(Color.BLACK);
			}
		}
			break;
		case 3:
		{
			double total = record.total;
			double discount = record.discount;
			double qty = record.quantity;
			// Example: with total 3, discount 8 and a cancelled record, quantity 9 or 2 gives
			// yellow, while quantity 5 gives white.
			if(record.cancelled == true)
			{
				if(qty > discount || qty < total)
				{
					setBackground(Color.YELLOW);
					setForeground(Color.BLACK);
				}
				else
				{
					setBackground(Color.WHITE);
					setForeground(Color.BLACK);
				}
			}
			else
			{
				setBackground(Color.WHITE);
				setForeground(Color.BLACK);
			}
		}
			break;
		case 4:
		{
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}
			break;
		case 5:
		{
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}
			break;
		case 6:
		{
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}
			break;
		case 7:
		{
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}
			break;
		case 8:
		{
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}
			break;
		case 9:
		{
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}
			break;
		case 10:
		default:
		{
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}
			break;
		}
		return this;
	}

	/**
	 * Builds the tooltip body. Each field that Validators.correctString accepts adds the separator
	 * s and a labelled value. The paid flag, shown as DA or NU, and the payment type are always
	 * added.
	 */
	private StringBuffer addDetail(String s, ReceiptRecord2 record)
	{
		StringBuffer stringbuffer = new StringBuffer();
		if(Validators.correctString(record.customer))
		{
			stringbuffer.append(s);
			stringbuffer.append("Pacient: " + record.customer);
		}
		if(Validators.correctString(null))
		{
			stringbuffer.append(s);
			stringbuffer.append("Companie: " + (String) null);
		}
		if(Validators.correctString(record.cashier))
		{
			stringbuffer.append(s);
			stringbuffer.append("Analiza: " + record.cashier);
		}
		if(Validators.correctString(null))
		{
			stringbuffer.append(s);
			stringbuffer.append("Status: " + (String) null);
		}
		stringbuffer.append(s);
		stringbuffer.append("Externa: " + (record.paid ? "DA" : "NU"));
		stringbuffer.append(s);
		stringbuffer.append("Categorie: " + record.paymentType);
		if(Validators.correctString(null))
		{
			stringbuffer.append(s);
			stringbuffer.append("Casa Sanatate: " + (String) null);
		}
		if(Validators.correctString(null))
		{
			stringbuffer.append(s);
			stringbuffer.append("Cod bare: " + (String) null);
		}
		// formatDate is called once for the check and again for the text.
		if(Validators.correctString(record.formatDate()))
		{
			stringbuffer.append(s);
			stringbuffer.append("Data: " + record.formatDate());
		}
		return stringbuffer;
	}

	public AnalysisCellRenderer(ListTableModel model)
	{
		super();
		this.model = model;
	}

	/**
	 * Its data vector must hold ReceiptRecord2 rows in table order.
	 */
	private ListTableModel model;
}
