package ro.prinezo.devices.devicegateway;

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

import java.net.URI;
import java.net.URISyntaxException;
import java.util.SortedSet;
import java.util.UUID;

import ro.ixsanix.restaurant.logic.exports.GSONSession;
import ro.prinezo.android.foodtablet.gsonserver.GSONEntity;
import ro.prinezo.devices.DataFromDevice;
import ro.prinezo.devices.DeviceCommand;

public class DeviceGatewayGsonClient extends GSONEntity {

	private String clientAppName;
	private String clientToken;

	/**
	 * Constructor 
	 * 
	 * @param endpoint
	 * @param serverName
	 * @param clientName
	 * @param clientAppName
	 * @param clientToken
	 * @throws URISyntaxException 
	 */
	public DeviceGatewayGsonClient(String endpoint, String serverName, String clientName, String clientAppName, String clientToken) throws URISyntaxException {
		super(
				// URL of remote server
				endpoint,
				// Name of server
				serverName,
				// List of routable URIs served by this instance
				clientName,
				// Name of topic
				null
		);
		
		// Sent as the first two arguments of every gateway call to identify this client
		// application.
		this.clientAppName	=	clientAppName;
		this.clientToken		=	clientToken;
	}

	@Override
	public final Gson buildGson() {
		// Dates are written as underscore-separated fields down to milliseconds, e.g.
		// 2020_01_31_13_05_09_042; the gateway side must parse the same pattern.
		return new GsonBuilder()
		.registerTypeAdapter(Exception.class, new ExceptionSerializer())
		.registerTypeAdapter(Parameter.class, new ParameterSerializer())
		.setDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")
		.create();
	}
	
	/**
	 * Read datas from DeviceGateway
	 * 
	 * @param fromDevice Data sent to the gateway along with the request
	 * 
	 * @return Set of datas from device
	 */
	public SortedSet<DataFromDevice> readNewDatasFromGateway(DataFromDevice fromDevice){
		// Unchecked cast: the value is whatever returnDataFromDeviceList stored, or null on
		// timeout or failure.
		return (SortedSet<DataFromDevice>) callGateway("getNewsForClientApp", "returnDataFromDeviceList", clientAppName, clientToken, fromDevice);
	}
	
	/**
	 * Send command to gateway
	 * 
	 * @param command Command to be sent to gateway
	 * 
	 * @return TRUE of command sent
	 */
	public Boolean sentCommandToGateway(DeviceCommand command){
		// Null rather than FALSE when no reply arrives in time or the call fails.
		return (Boolean) callGateway("clientAppCommands", "returnBoolean", clientAppName, clientToken, command);
	}
	
	/**
	 * Callback function for getting results from DataGateway
	 * 
	 * @param messages
	 * @param session
	 * @param error
	 */
	@RMI
	public void returnDataFromDeviceList( SortedSet<DataFromDevice> messages, @Session GSONSession session, RpcError error){
		// The error argument is not used here; the waiting caller reads any error from the session
		// instead.
		notifyResult(messages,session);
	}
	
	/**
	 * Callback functon for getting results from command execution
	 * @param result
	 * @param session
	 * @param error
	 */
	@RMI
	public void returnBoolean(Boolean result, @Session GSONSession session, RpcError error){
		notifyResult(result,session);
	}
	
	private static void notifyResult(Object result, GSONSession session){
		// A null result is not stored, so the session keeps whatever it held and the caller still
		// gets woken.
		if (result != null){
			session.setResult(result);
		}
		
		// Lock must be the same session object the caller waits on; the caller holds it from send
		// until wait releases it, so this notify cannot run before the wait starts.
		synchronized(session){
			session.notify(); // wakeup the calling thread	
		}
	}
	
	/**
	 * Sends remoteMethod with args and blocks up to 120 seconds; returns null on timeout, on an
	 * error reply with no result, or on any exception, so callers cannot tell these cases apart.
	 */
	private Object callGateway(String remoteMethod, String localCallback, Object... args){
	
		Object result =	null;
		
		try{
			// Current session
			GSONSession session = new GSONSession();
			
			// Routes      URL server        Name of server
			Route toServer = new Route(new URI[] { new URI(url), new URI(serverName+"#"+UUID.randomUUID()) });
		
			// Server will route reply back to client at provided callback URI
			URI callbackTransportUri = new URI(clientName);
	
			// RPC call
			Call call = new Call(
					// Route
					toServer,
					// Method name
					remoteMethod,
					// Argument(s)
					args).callback(callbackTransportUri, localCallback).session(session);
	
			// Lock the session
			synchronized (session) {
	
				// Send the call
				call.send(t);
	
				// Wait for server to reply
				session.wait(120000); // timeout in 120 seconds	
			}
	
			// Get result and possible error
			RpcError rpcErr = session.getRpcError();
	
			// Read responses
			if (session.getResult() == null && rpcErr != null) {
				result =	null;
			} else {
				result =	session.getResult();
			}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}

}
