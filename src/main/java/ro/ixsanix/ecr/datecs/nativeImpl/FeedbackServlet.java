/*
 * HTTP endpoint that returns the cash register driver's feedback for one receipt, looked up by the
 * unique id that was sent with it. The driver's text is written to the response unchanged.
 */
package ro.ixsanix.ecr.datecs.nativeImpl;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import unnamed.EcrSession;

public class FeedbackServlet extends HttpServlet {
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doGet(request, response);
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        PrintWriter writer = null;
        // The output stream is used when it is available; otherwise the writer already opened for
        // this response is used.
        try {
            writer = new PrintWriter(
              new OutputStreamWriter(response.getOutputStream()));
        } catch (IllegalStateException e) {
            writer = response.getWriter();
        }

        String unique = request.getParameter("unique");

        // An empty unique value still goes to the driver; only a missing parameter gives the error
        // message.
        if (unique != null) {
            // The same id passed as unique to CasaDeMarkatServlet's native import is the key to
            // use here.
            String feedback = EcrSession.getInstance().ecrDriver.getFeedback(unique);
            writeResponse(feedback, writer);
        } else {
            writeResponse("ERROR : parameter unique missing", writer);
        }
    }

    private static void writeResponse(String msg, PrintWriter writer) {
        writer.write(msg);
        writer.flush();
    }
}
