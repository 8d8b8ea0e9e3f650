/*
 * Client side of a gson-rmi barcode lookup, held as a static singleton built on GSONEntity.
 * lookupBarcode sends a lookupBarcode Call to the server URL and blocks on a new GSONSession. The
 * transport then invokes returnProductBarcodeBeanList, which stores the result and error in that
 * session and notifies the waiting thread. getFirstInstance must run before getInstance can return
 * anything other than null.
 */
package ro.ixsanix.restaurant.modules.productbarcodeclient;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.annotations.Session;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.rmi.Call;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.UUID;

import ro.ixsanix.restaurant.logic.exports.GSONSession;
import ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean;
import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

public class ProductBarcodeClientLogic extends GSONEntity implements ProguardKeepMethods
{

	/**
	 * Set only by getFirstInstance and shared by both static accessors, which synchronize on the
	 * class.
	 */
	private static ProductBarcodeClientLogic serverGsonClient;

	private ProductBarcodeClientLogic(String url, String serverName, String clientName, Integer port)
				throws URISyntaxException
	{
		super(url, serverName, clientName, port);
	}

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
	 * Every call builds a new instance and replaces the stored one. If the constructor throws
	 * URISyntaxException, the error is logged and the previous value is returned, which is null on
	 * the first call.
	 */
	public synchronized static ProductBarcodeClientLogic getFirstInstance(String url, String serverName, String clientName, Integer port)
	{
		try {
			// keeps the InvocationTargetException handler valid for the compiler
			if (false) {
				throw (InvocationTargetException) null;
			}
			serverGsonClient =
					new ProductBarcodeClientLogic(url, serverName, clientName, port);
		} catch (InvocationTargetException e) {
			Logger.logException(ProductBarcodeClientLogic.class, e);
		} catch (URISyntaxException e) {
			Logger.logException(ProductBarcodeClientLogic.class, e);
		}
		return serverGsonClient;
	}

	/**
	 * Accesses existing instance.
	 * @return the instance created by getFirstInstance, or null
	 */
	public synchronized static ProductBarcodeClientLogic getInstance()
	{
		return serverGsonClient;
	}

	public List<ProductBarcodeBean> lookupBarcode(String barcode)
	{
		List<ProductBarcodeBean> returnValue = null;
		try {
			GSONSession session = new GSONSession();
			URI serverUri = new URI(url);
			// The random UUID fragment gives each call its own return URI, e.g.
			// barcode_server_local#<uuid>, so concurrent lookups do not share one.
			URI serverbackUri = new URI(serverName + "#" + UUID.randomUUID());
			Route route = new Route(serverUri, serverbackUri);
			URI callbackUri = new URI(clientName);
			Call rpc = new Call(route, "lookupBarcode", barcode).callback(callbackUri, "returnProductBarcodeBeanList").session(session);
			// The Call is sent while the session lock is held, and the callback must take the same
			// lock. It therefore cannot notify until wait has released the lock, so the
			// notification is not lost.
			synchronized (session) {
				rpc.send(t);
				// Waits at most 120000 ms. On timeout the session is read as it stands, since no
				// reply has set it.
				session.wait(120000);
			}
			// A reply error is printed and null is returned; otherwise the result is cast to the
			// bean list.
			if (session.getRpcError() != null) {
				System.out.println(session.getRpcError());
			} else {
				returnValue = (List<ProductBarcodeBean>) session.getResult();
			}
		} catch (URISyntaxException e) {
			Logger.logException(this, e);
		} catch (InterruptedException e) {
			Logger.logException(this, e);
		}
		return returnValue;
	}

	@RMI
	public void returnProductBarcodeBeanList(List<ProductBarcodeBean> result, @Session GSONSession session, RpcError rpcError)
	{
		synchronized (session) {
			session.setRpcError(rpcError);
			session.setResult(result);
			session.notify();
		}
	}

}
