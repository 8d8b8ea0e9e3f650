package ro.ixsanix.restaurant.modules.productbarcodeserver;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.List;

import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.ConnectionPool;
import unnamed.PooledConnection;

/**
 * Server side of the barcode lookup: a static singleton GSONEntity that exposes lookupBarcode as
 * an RMI method. Each call borrows a pooled connection, gets a ProductBarcodeDao for it and runs
 * findByBarcode with the referenceOnly flag fixed at construction. It then commits and releases
 * the connection. The pool is whatever ConnectionPool.peekInstance returns when the server is
 * built.
 */
public class ProductBarcodeLogic extends GSONEntity implements ProguardKeepMethods
{

	private static ProductBarcodeLogic gsonServer;
	private ConnectionPool pool;
	private boolean productReferenceOnly;
	
	@Override
	public final Gson buildGson()
	{
		// register GSON type adapters
		GsonBuilder builder = new GsonBuilder()
			.registerTypeAdapter(Exception.class, new ExceptionSerializer())
			.registerTypeAdapter(Parameter.class, new ParameterSerializer())
			.setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
		return builder.create();
	}

	/**
	 * Loops until the pool returns a ProductBarcodeDao for this connection. When the pool has
	 * none, it registers the DAO class for the connection so that the next getStatement attempt
	 * can return one.
	 */
	private synchronized ProductBarcodeDao acquireDao()
	{
		ProductBarcodeDao dataModule = null;
		PooledConnection pooledConnection = pool.getConnection();
		while (dataModule == null) {
			dataModule = (ProductBarcodeDao) pool.getStatement(ProductBarcodeDao.class, pooledConnection);
			if (dataModule == null) {
				pool.registerStatements(ProductBarcodeDao.class.getName(), pooledConnection);
			}
		}
		return dataModule;
	}

	@RMI
	public List<ProductBarcodeBean> lookupBarcode(String barcode)
	{
		List<ProductBarcodeBean> returnValue = null;
		try {
			// A SQLException is logged and null is returned. Callers therefore get null for a
			// failed query but an empty list for an unknown barcode.
			returnValue = this.acquireDao().findByBarcode(barcode, productReferenceOnly);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			// Commit and release run on every path. A commit failure is caught here, so
			// releaseConnection still runs after it.
			try {
				pool.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			pool.releaseConnection();
		}
		return returnValue;
	}

	private ProductBarcodeLogic(String url, String serverName, String clientName, Integer port, boolean productReferenceOnly) throws URISyntaxException
	{
		super(url, serverName, clientName, port);
		this.productReferenceOnly = productReferenceOnly;
		this.pool = ConnectionPool.peekInstance();
	}

	/**
	 * Every call builds and stores a new server. A URISyntaxException is printed and the previous
	 * instance is returned, which is null on the first call.
	 */
	public synchronized static ProductBarcodeLogic getFirstInstance(String url, String serverName, String clientName, Integer port, boolean referenceOnly)
	{
		try {
			// keeps the InvocationTargetException handler valid for the compiler
			if (false) {
				throw (InvocationTargetException) null;
			}
			gsonServer =
					new ProductBarcodeLogic(url, serverName, clientName, port, referenceOnly);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return gsonServer;
	}

}
