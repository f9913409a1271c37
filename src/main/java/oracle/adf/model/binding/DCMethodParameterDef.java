package oracle.adf.model.binding;

/**
 * A parameter of a method a binding invokes: its name, Java type, value (an expression) and
 * option (whether a value must be given).
 */
public class DCMethodParameterDef extends DCParameterDef {
    private final String mTypeName;
    private final int mOption;

    public DCMethodParameterDef(String name, String typeName, String value, int option) {
        // The value type is always null, so the value never reads as LITERAL.
        super(name, value, null);
        mTypeName = typeName;
        mOption = option;
    }

    public String getTypeName() {
        return mTypeName;
    }

    /**
     * Returned exactly as given; no range is checked.
     */
    public int getOption() {
        return mOption;
    }
}
