/*
 * HTTP endpoint that a phone client polls for messages to send. After the same credential check as
 * the other droidsms servlets, it picks a cutoff time and asks DroidSmsService to append the
 * matching messages to the response buffer. POST is handled as GET.
 */
package ro.ixsanix.restaurant.modules.droidsms;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ro.prinezo.utils.noarch.Validators;

import unnamed.DateUtils;
import unnamed.DroidSmsService;

public class GetSmsToSend extends HttpServlet {

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doGet(req, resp);

    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new OutputStreamWriter(resp.getOutputStream()));
        } catch (IllegalStateException e) {
            writer = resp.getWriter();
        }
        resp.setContentType("text/html");

        StringBuffer retCode = new StringBuffer();

        String user = req.getParameter("user");
        String password = req.getParameter("password");

        if (password != null && password.equals(Module.password) && user != null && user.equals(Module.userName)) {
            // A null date means appendSince gets no age limit.
            Date date = null;

            String param = req.getParameter("newerThanXMinutesAgo");
            // A valid request parameter overrides the configured window. For example
            // newerThanXMinutesAgo=60 at 12:00 gives a cutoff of 11:00, while 0 or a negative
            // value leaves the cutoff null.
            if (Validators.correctInteger(param)) {
                int newerThanXMinutesAgo = Integer.parseInt(param);
                if (newerThanXMinutesAgo > 0) {
                    date = DateUtils.addMinutes(new Date(), - newerThanXMinutesAgo);
                }
            } else if (Module.newerThanMinutes > 0) {
                date = DateUtils.addMinutes(new Date(), - Module.newerThanMinutes);
            }

            DroidSmsService sender = DroidSmsService.getInstance();
            sender.appendSince(retCode, date);


            writer.write(retCode.toString());
        } else {
            retCode.append("Failed");
        }
        writer.flush();
    }

}
