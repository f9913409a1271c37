package oracle.adf.model.binding;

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
        return text != null && (text.startsWith("#{") || text.startsWith("${")) && text.endsWith("}");
    }

    /**
     * Whether an exception is the client's fault rather than the server's: a failed validation of
     * the client's input (ValidationException and its kinds).
     */
    public static boolean isClientError(Object errorHandler, JboException exception) {
        return exception instanceof ValidationException;
    }
}
