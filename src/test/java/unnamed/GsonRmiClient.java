package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.google.code.gsonrmi.Parameter;
import com.google.code.gsonrmi.RpcError;
import com.google.code.gsonrmi.annotations.RMI;
import com.google.code.gsonrmi.annotations.Session;
import com.google.code.gsonrmi.serializer.ExceptionSerializer;
import com.google.code.gsonrmi.serializer.ParameterSerializer;
import com.google.code.gsonrmi.transport.Route;
import com.google.code.gsonrmi.transport.Transport;
import com.google.code.gsonrmi.transport.rmi.Call;
import com.google.code.gsonrmi.transport.rmi.RmiService;
import com.google.code.gsonrmi.transport.tcp.TcpProxy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** A tablet of the tests: calls the program's gson-rmi servers on 127.0.0.1 over the stubs' transport. */
public class GsonRmiClient {
	private final Transport t = new Transport();

	public GsonRmiClient(String dateFormat) {
		com.google.gson.Gson gson = new GsonBuilder().registerTypeAdapter(Exception.class, new ExceptionSerializer())
				.registerTypeAdapter(Parameter.class, new ParameterSerializer()).setDateFormat(dateFormat).create();
		new TcpProxy(new ArrayList<>(), t, gson).start();
		new RmiService(t, gson).start();
		new Call(new Route(URI.create("rmi:service")), "register", "testclient", this).send(t);
	}

	public static class Box {
		String result;
		CountDownLatch done = new CountDownLatch(1);
	}

	@RMI
	public void back(JsonElement result, @Session Box box, RpcError error) {
		box.result = error != null ? "ERROR " + error : String.valueOf(result);
		box.done.countDown();
	}

	/** The server's answer as JSON text, "ERROR ..." or "TIMEOUT". */
	public String call(int port, String target, String method, Object... args) throws Exception {
		Box box = new Box();
		new Call(new Route(URI.create("tcp://127.0.0.1:" + port), URI.create("rmi:" + target)), method, args)
				.callback(URI.create("rmi:testclient"), "back").session(box).send(t);
		return box.done.await(20, TimeUnit.SECONDS) ? box.result : "TIMEOUT";
	}

	/** JSON written with single quotes. */
	public static JsonElement json(String s) {
		return JsonParser.parseString(s.replace('\'', '"'));
	}
}
