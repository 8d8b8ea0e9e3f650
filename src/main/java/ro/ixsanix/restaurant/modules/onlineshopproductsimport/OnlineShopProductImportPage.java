/*
 * One page of import results: its products plus paging counters (index, totalCount, totalIndex)
 * and a createdAfter date. Only the products list has a getter and setter.
 */
package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class OnlineShopProductImportPage implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	public int index;

	public int totalCount;

	public int totalIndex;

	/**
	 * Package-private with no accessor, so outside this package it is reachable only by
	 * reflection-based tools such as Gson.
	 */
	Date createdAfter;

	List<OnlineShopProductImportBean> products;


	public List<OnlineShopProductImportBean> getProducts()
	{
		return products;
	}

	public void setProducts(final List<OnlineShopProductImportBean> products)
	{
		this.products = products;
	}
}
