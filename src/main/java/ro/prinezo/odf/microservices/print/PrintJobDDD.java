package ro.prinezo.odf.microservices.print;

import java.util.LinkedHashMap;

/**
 * One non-fiscal print job as a client sent it to the printing service, kept key for key so the
 * response carries back exactly the job that was sent.
 */
public class PrintJobDDD extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
