package oracle.adf.model.binding;

/**
 * A parameter of a page definition or iterator: its name, value (an expression) and how the value
 * reads: as an expression to evaluate, or as a literal.
 */
public class DCParameterDef {
    /** The property that says how the value reads. */
    public static final String PNAME_ValueType = "ValueType";
    /** The value is a literal, wrapped as an expression. */
    public static final String LITERAL = "literal";

    private final String mName;
    /**
     * Not final, because init may replace the value after construction.
     */
    private String mValue;
    private final String mValueType;

    public DCParameterDef(String name, String value, String valueType) {
        mName = name;
        mValue = value;
        mValueType = valueType;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public String getValueType() {
        return mValueType;
    }

    /** Takes the parameter's value from the map's "value", when it has one. */
    public void init(java.util.HashMap initValues) {
        // Only the key's presence counts. A "value" mapped to null clears the value, and a
        // non-String fails the cast. Other keys are ignored.
        if (initValues.containsKey("value"))
            mValue = (String) initValues.get("value");
    }
}
