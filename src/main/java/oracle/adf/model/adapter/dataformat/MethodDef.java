package oracle.adf.model.adapter.dataformat;

import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.OperationDefinition;

/**
 * An operation of a structure, or one of its constructors.
 */
public class MethodDef extends BaseDefinition implements OperationDefinition {
    private final String mReturnTypeName;
    private final boolean mConstructor;
    private Object mReturnType;
    private final ArrayListDefinitionContainer mParameters = new ArrayListDefinitionContainer();

    /** A method returning the type of that name; null for void. */
    public MethodDef(String name, StructureDef parent, String returnType) {
        super(name, parent);
        mReturnTypeName = returnType;
        mConstructor = false;
    }

    /**
     * The return type name is always the parent's full name, whether or not isConstructor is set.
     * The parent must not be null.
     */
    public MethodDef(String name, StructureDef parent, boolean isConstructor) {
        super(name, parent);
        mReturnTypeName = parent.getFullName();
        mConstructor = isConstructor;
    }

    public boolean isConstructor() {
        return mConstructor;
    }

    public String getReturnTypeString() {
        return mReturnTypeName;
    }

    /** The return's definition: a MethodReturnDef, or the structure a constructor makes. */
    public void setReturnType(Object returnType) {
        mReturnType = returnType;
    }

    /**
     * Null until setReturnType is called.
     */
    public Object getOperationReturnType() {
        return mReturnType;
    }

    /**
     * No check is made here for a parameter of the same name.
     */
    public void addParameter(ParamDef parameter) {
        mParameters.add(parameter);
    }

    public DefinitionContainer getOperationParameters() {
        return mParameters;
    }
}
