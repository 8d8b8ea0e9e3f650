package ro.prinezo.android.foodtablet.gsonserver;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import ro.prinezo.android.foodtablet.dao.Orders;
import ro.prinezo.android.foodtablet.dao.Sales;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * The arguments of one printOrder call, so that the tablet can send many orders at once.
 */
public class OrderParamsWrapper implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	private Orders remoteOrder;
	private List<Sales> saleses;
	private String codLocatie;
	private String user;
	private Map<String, Double> hashMap;
	private String orderId;
	private String codFiscal;

	public OrderParamsWrapper() {
	}

	public Orders getRemoteOrder() {
		return remoteOrder;
	}

	public List<Sales> getSaleses() {
		return saleses;
	}

	public String getCodLocatie() {
		return codLocatie;
	}

	public String getUser() {
		return user;
	}

	public Map<String, Double> getHashMap() {
		return hashMap;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCodFiscal() {
		return codFiscal;
	}
}
