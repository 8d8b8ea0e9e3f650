/*
 * Reuses the person report as a picker: its table gets a search click listener, and the selected
 * and parentDialog fields hold the picker's state.
 */
package ro.ixsanix.restaurant.modules.keyssonorom;

import javax.swing.JDialog;

import ro.ixsanix.clienti.ClientPersFizica;

import unnamed.PatientSearchClickListener;

public class PersFizicaSearch extends PersFizicaReport
{

	public ClientPersFizica selected = null;

	public JDialog parentDialog;

	@Override
	public void doStuff()
	{
		table.addMouseListener(new PatientSearchClickListener(this));
	}

}
