package ro.ixsanix.utils.web;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Closes every open order of this instance when another instance's multi-server list asks
 * (CloseOpenOrdersAction); answers "OK" when they were closed.
 */
public class MultiServerCloseOpenOrdersServlet extends HttpServlet {

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		doGet(req, resp);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse response) throws IOException {
		PrintWriter writer;
		try {
			writer = new PrintWriter(new OutputStreamWriter(response.getOutputStream()));
		} catch (IllegalStateException e) {
			writer = response.getWriter();
		}
		response.setContentType("text/html");

		String password = req.getParameter("password");
		if (password != null && password.equals("YOUR_WEBSERVICE_PASSWORD") && RestLogic.getInstance().closeAllOrders()) {
			writer.write("OK");
		} else {
			writer.write("Failed");
		}
		writer.flush();
	}
}
