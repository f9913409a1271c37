package oracle.adf.model.binding;

import oracle.jbo.Row;
import oracle.jbo.JboException;
import oracle.jbo.ValidationException;

/**
 * Helpers of the binding layer.
 */
public final class DCUtil {
    private DCUtil() {
    }

    /** Whether the text is an EL expression, #{...} or ${...}. */
    public static boolean isElExpr(String text) {
        // Both ends are checked: "#{a}" and "${}" count, while "#{a" and "x#{a}" do not. Null
        // gives false.
        return text != null && (text.startsWith("#{") || text.startsWith("${")) && text.endsWith("}");
    }

    /**
     * Whether an exception is the client's fault rather than the server's: a failed validation of
     * the client's input (ValidationException and its kinds).
     */
    public static boolean isClientError(Object errorHandler, JboException exception) {
        // Only the exception's type decides.
        return exception instanceof ValidationException;
    }

    /**
     * The object a simple expression names on a row: its attribute of that name, or null when the
     * row has none (or an exception, when asked to throw).
     */
    public static Object findSpelObject(Row row, String name, boolean throwIfMissing) {
        // The row must not be null. A name the structure lacks is never read, so the attribute
        // lookup is never reached for it.
        if (row.getStructureDef().lookupAttributeDef(name) != null)
            return row.getAttribute(name);
        if (throwIfMissing)
            throw new JboException("No " + name + " on the row");
        return null;
    }
}
