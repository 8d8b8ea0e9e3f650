package ro.ixsanix.utils.web;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AccessManager;
import unnamed.AppSettings2;

/**
 * The figures of this instance that another instance's multi-server list (MultiServerFetcher)
 * shows: one element whose attributes are named after the MultiServerBean setters.
 */
public class MultiServerGetDataServlet extends HttpServlet {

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
		response.setContentType("text/xml");

		String password = req.getParameter("password");
		if (password == null || !password.equals("YOUR_WEBSERVICE_PASSWORD")) {
			writer.write("Failed");
		} else {
			RestLogic logic = RestLogic.getInstance();
			Timestamp lastClose = AppSettings2.getInstance().getLastTimestamp();
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<server valTura=\"" + logic.calculateTotalSales()
					+ "\" valTotala=\"" + logic.calculateTotalSalesExtended()
					+ "\" ultimaInchidere=\"" + (lastClose == null ? "" : Formatters.DATE_AND_TIME_FORMAT.format(lastClose))
					+ "\" noteDeschise=\"" + logic.countOrders()
					+ "\" valNoteDeschise=\"" + logic.getTotalRevenue()
					+ "\" nrLiniiUserLog=\"" + countUserLogs() + "\"/>\n");
		}
		writer.flush();
	}

	private int countUserLogs() {
		AccessManager access = AccessManager.getInstance();
		int count = 0;
		try {
			ResultSet rs = access.getStatements().countUserLogs.executeQuery();
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			access.transactions.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			access.transactions.releaseConnection();
		}
		return count;
	}
}
