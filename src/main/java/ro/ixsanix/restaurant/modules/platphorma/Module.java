/*
 * Sets the static RestLogic.debugMode flag to true when parameters are applied, ignoring their
 * values, and returns no items.
 */
package ro.ixsanix.restaurant.modules.platphorma;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.DataProvider;

public class Module implements DataProvider
{

	@Override
	public final Collection getItems()
	{
		return null;
	}

	@Override
	public final void setParameters(String[] args, Hashtable params)
	{
		RestLogic.debugMode = true;
	}

}
