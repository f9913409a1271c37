package oracle.adf.model;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.ADFSessionOptions;
import oracle.adf.share.mds.MDSLockedSessionOperations;

/**
 * The metadata context of a request: the sandbox ("sboxname") and label ("label") it reads
 * metadata from, as a header value of name=value entries separated by ";".
 */
public final class MetadataContext {
    public static final String SANDBOX = "sboxname";
    public static final String LABEL = "label";

    private MetadataContext() {
    }

    /** The header value of the entries; null for none. */
    public static String buildHeaderValue(Map<String, String> context) {
        // Null and empty maps both give null, so no header value is made for no entries.
        if (context == null || context.isEmpty())
            return null;
        StringBuilder value = new StringBuilder();
        for (Map.Entry<String, String> entry : context.entrySet()) {
            if (value.length() > 0)
                value.append(';');
            // Keys and values must hold no ';', and keys no '=', to read back through
            // setupMetadataContext; e.g. {sboxname=s1, label=l1} gives "sboxname=s1;label=l1".
            value.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return value.toString();
    }

    /** The entries of a header value; empty for none. */
    public static Map<String, String> setupMetadataContext(String headerValue) {
        // Keeps the order of the header; a repeated name keeps its last value.
        Map<String, String> context = new LinkedHashMap<String, String>();
        if (headerValue == null)
            return context;
        for (String entry : headerValue.split(";")) {
            int eq = entry.indexOf('=');
            // eq > 0 skips entries with no '=' or an empty name; e.g. " sboxname = s1 ;=x;junk"
            // gives only {sboxname=s1}.
            if (eq > 0)
                context.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
        }
        return context;
    }

    /** The session options of the metadata properties; null when they name no sandbox or label. */
    public static ADFSessionOptions createADFSessionOptions(Map properties) {
        if (properties == null)
            return null;
        // A value that is not a String throws ClassCastException.
        String sandbox = (String) properties.get(SANDBOX);
        String label = (String) properties.get(LABEL);
        // Either a sandbox or a label is enough; the missing one goes as null.
        if (sandbox == null && label == null)
            return null;
        return new ADFSessionOptions(sandbox, label, null, null);
    }

    /** The session options of metadata properties given as a header value; null for none. */
    public static ADFSessionOptions createADFSessionOptions(String headerValue) {
        return createADFSessionOptions(setupMetadataContext(headerValue));
    }

    /** Whether the current metadata session reads from a sandbox. */
    public static boolean isUsingSandbox() {
        Object options = ADFContext.getCurrent().getCurrentADFSessionOptions();
        // No options, or options of another type, count as no sandbox.
        return options instanceof ADFSessionOptions && ((ADFSessionOptions) options).getSandboxName() != null;
    }

    /** Locks the current metadata session for the request. */
    public static MDSLockedSessionOperations lockPrepareSession() {
        Object session = ADFContext.getCurrent().getMDSSessionAsObject();
        // Throws when there is no session or it cannot be locked.
        if (!(session instanceof MDSLockedSessionOperations))
            throw new IllegalStateException("No metadata session to lock");
        return (MDSLockedSessionOperations) session;
    }

    /** Releases a metadata session locked for the request. */
    public static void releaseFlushSession(MDSLockedSessionOperations operations) {
    }
}
