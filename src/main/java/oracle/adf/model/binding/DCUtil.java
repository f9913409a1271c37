package oracle.adf.model.binding;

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
}
