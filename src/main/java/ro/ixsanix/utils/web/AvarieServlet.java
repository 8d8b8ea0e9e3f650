/*
 * Answers GET and POST alike. When the password request parameter equals a fixed string, it writes
 * 1 if DatabaseBackup reports the server as damaged and 0 otherwise.
 */
package ro.ixsanix.utils.web;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import unnamed.DatabaseBackup;

public class AvarieServlet extends HttpServlet {
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		doGet(req, resp);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse response) throws IOException {
		PrintWriter writer;
		try {
			// The output stream is tried first. If the container has already handed out a writer
			// for this response, getOutputStream throws IllegalStateException and that writer is
			// used instead.
			writer = new PrintWriter(new OutputStreamWriter(response.getOutputStream()));
		} catch (IllegalStateException e) {
			writer = response.getWriter();
		}
		response.setContentType("text/html");
		StringBuffer buffer = new StringBuffer();
		boolean failed = true;

		String userName = req.getParameter("password");
		if (userName == null || !userName.equals("CHANGE_ME")) {
			failed = true;
		} else {
			failed = false;
		}
		
		if (!failed) {
			boolean damaged = DatabaseBackup.isServerDamaged();
			if (damaged) {
				buffer.append("1");
			} else {
				buffer.append("0");
			}
			writer.write(buffer.toString());
		} else {
			buffer.append("Failed");
		}
		// The PrintWriter wrapper buffers its output, so without this flush the flag may not reach
		// the client.
		writer.flush();
	}
}
