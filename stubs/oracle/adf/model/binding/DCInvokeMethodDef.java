// Stands in for the definition of a method an action binding invokes: the method's name and the
// definitions of its parameters.
package oracle.adf.model.binding;

public class DCInvokeMethodDef {
    private final String mName;
    private final DCMethodParameterDef[] mParameters;

    public DCInvokeMethodDef(String name, DCMethodParameterDef[] parameters) {
        mName = name;
        mParameters = parameters;
    }

    public String getName() {
        return mName;
    }

    /** The parameters, in order (the array itself: a caller may replace one). */
    public DCMethodParameterDef[] getParameters() {
        return mParameters;
    }
}
