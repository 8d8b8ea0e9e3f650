package ro.ixsanix.utils.web;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.AppSettings2;
import unnamed.DateRange3;

/**
 * Closes the current shift (the day's Z close of the current period) on this instance when another
 * instance's multi-server list asks (ShiftCloseAction); answers "OK" when it was closed. No user
 * asks here, so the close runs as the day close does without one.
 */
public class ShiftCloseServlet extends HttpServlet {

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

		boolean closed = false;
		String password = req.getParameter("password");
		if (password != null && password.equals("YOUR_WEBSERVICE_PASSWORD")) {
			Vector<DateRange3> periods = AppSettings2.getInstance().getEventHistory();
			closed = !periods.isEmpty() && RestLogic.getInstance().closeDay(2, periods.lastElement(), null, null);
		}
		writer.write(closed ? "OK" : "Failed");
		writer.flush();
	}
}
