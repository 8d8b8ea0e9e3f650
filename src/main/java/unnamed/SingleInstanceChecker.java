/*
 * Provides the callbacks for the instance registry. toJson writes a Document2 holding the current
 * pid and the start time, parse reads one back with Gson, and check receives a stored record and
 * stops its process unless pid checking is disabled. getAppNames names the single application this
 * record covers.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import ro.prinezo.utils.noarch.Formatters;

final class SingleInstanceChecker implements InstanceCheckCallback {
    private boolean disablePidCheck;

    SingleInstanceChecker(boolean disablePidCheck) {
        this.disablePidCheck = disablePidCheck;
    }

    @Override
    public final void check(Document2 doc) {
        Integer pid;
        // The application exits when the earlier instance named by the stored pid cannot be stopped;
        // -disablepidcheck skips the check entirely.
        if(!disablePidCheck && !PidUtils.killProcess((pid = doc.getProcessId()).intValue())) {
            DialogUtils.showNimbusMessage(null, "Masina mai ruleaza o instanta a aplicatiei! Inchideti manual procesul " + pid + " !!", UiStrings.nuPotContinua);
            StringUtils.exitApplication();
        }
    }

    @Override
    public final String[] getAppNames() {
        return new String[]{"dever"};
    }

    @Override
    public final Document2 parse(String json) {
        Gson gson = new GsonBuilder().create();
        // Gson fills the Document2 fields by name from the JSON, so the field names must match
        // those that toJson writes.
        return gson.fromJson(json, Document2.class);
    }

    @Override
    public final String toJson(int pid) {
        Document2 doc = new Document2();
        doc.setProcessId(pid);
        doc.setStartedAt(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(new Date()));
        Gson gson = new GsonBuilder().create();
        return gson.toJson(doc);
    }
}//SingleInstanceChecker
