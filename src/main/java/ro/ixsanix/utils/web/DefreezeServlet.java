/*
 * Lets an HTTP client undo a database freeze. doPost hands each request to doGet, which checks the
 * password parameter against the freezePassword setting and, on a match, calls Derby's
 * SYSCS_UNFREEZE_DATABASE over the shared DatabaseConnector connection.
 */
package ro.ixsanix.utils.web;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.CallableStatement;
import java.sql.SQLException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import unnamed.ConfigManager;
import unnamed.DatabaseConnector;

public class DefreezeServlet extends HttpServlet {
		
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		doGet(req, resp);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse response) throws IOException {
		PrintWriter writer;
		try {
			// getOutputStream throws IllegalStateException once getWriter has been used on this
			// response, so the catch falls back to that writer.
			writer = new PrintWriter(new OutputStreamWriter(response.getOutputStream()));
		} catch (IllegalStateException e) {
			writer = response.getWriter();
		}
		response.setContentType("text/html");
		StringBuffer buffer = new StringBuffer();
		boolean failed = true;

		String userName = req.getParameter("password");
		// The password is the freezePassword setting, as for the freeze; CHANGE_ME where a site has not set one.
		if (userName == null || !userName.equals(ConfigManager.getInstance().getString("freezePassword", "CHANGE_ME"))) {
			failed = true;
		} else {
			failed = false;
		}
		
		if (!failed) {
			CallableStatement callableStatement;
			try {
				callableStatement = DatabaseConnector.getInstance().connection.prepareCall("CALL SYSCS_UTIL.SYSCS_UNFREEZE_DATABASE()");
				// On success the body is Unfrozen. An SQLException puts its stack trace in the
				// body instead. A mismatched password runs no SQL and writes nothing.
				callableStatement.execute();
				callableStatement.close();
				buffer.append("Unfrozen");
				writer.write(buffer.toString());
			} catch (SQLException e) {
				e.printStackTrace(writer);
			}
		} else {
			buffer.append("Failed");
		}
		// The OutputStreamWriter buffers, so without this flush the text may not reach the
		// response.
		writer.flush();
	}
}
