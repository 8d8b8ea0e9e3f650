/*
 * HTTP endpoint that lets an authenticated phone client end the current call. POST is handled
 * exactly like GET, and the credentials are compared with the static userName and password set by
 * the droidcall Module. On a match the shared RestLogic is told to hang up, and the body is a
 * plain "OK" or "Failed".
 */
package ro.ixsanix.restaurant.modules.droidcall;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.InstanceHolder;

public class HangupServlet extends HttpServlet {

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doGet(req, resp);

    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        PrintWriter writer = null;
        try {
            // Prefers the raw output stream; if the container has already handed out a writer for
            // this response, getOutputStream throws IllegalStateException and that writer is
            // reused instead.
            writer = new PrintWriter(new OutputStreamWriter(resp.getOutputStream()));
        } catch (IllegalStateException e) {
            writer = resp.getWriter();
        }
        resp.setContentType("text/html");

        // Logs the query string with the password value masked by loggedQuery.
        System.out.println(this.getClass().getName() + " : " + loggedQuery(req));

        StringBuffer retCode = new StringBuffer();

        String user = req.getParameter("user");
        String password = req.getParameter("password");

        // The null tests come first, so a missing parameter gives "Failed" instead of a
        // NullPointerException.
        if (password != null && password.equals(Module.password) && user != null && user.equals(Module.userName)) {
            try {
                InstanceHolder.getInstance();
                RestLogic logic = RestLogic.copyCount();
                logic.hangup("");
                retCode.append("OK");
            } catch (Exception e) {
                e.printStackTrace();
                retCode.append("Failed");
            }

        } else {
            retCode.append("Failed");
        }
        if (writer != null) {
            writer.write(retCode.toString());
            writer.flush();
        }
    }

    private static String loggedQuery(HttpServletRequest req) {
        String query = req.getQueryString();
        // Masks each password value that sits at the start or right after an ampersand; for
        // example user=a&password=x1&n=2 becomes user=a&password=***&n=2, while oldpassword=x is
        // left unchanged because it follows neither ^ nor &.
        return query == null ? null : query.replaceAll("(^|&)(password=)[^&]*", "$1$2***");
    }

}
