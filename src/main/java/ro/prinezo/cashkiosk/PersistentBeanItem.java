package ro.prinezo.cashkiosk;

import java.io.Serializable;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.ClientBean;

/**
 * One entry of the saved loading queue: a client and the amounts waiting to be loaded on his
 * account.
 */
public class PersistentBeanItem implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	private ClientBean clientBean;
	private List<Double> values;

	public PersistentBeanItem()
	{
	}

	public ClientBean getClientBean()
	{
		return clientBean;
	}

	public void setClientBean(ClientBean clientBean)
	{
		this.clientBean = clientBean;
	}

	public List<Double> getValues()
	{
		return values;
	}

	public void setValues(List<Double> values)
	{
		this.values = values;
	}
}
