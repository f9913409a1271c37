/*
 * Describes one parameter of an operation in one of two forms: bound to a structure, whose full
 * name serves as its type string, or to a value type named directly. Either form can be a
 * collection, but only the structure form can be optional.
 */
package oracle.adf.model.adapter.dataformat;

/**
 * A parameter of an operation: a structure or a value type, one or many.
 */
public class ParamDef extends BaseDefinition {
    private final String mType;
    private final StructureDef mStructure;
    private final boolean mCollection;
    private final boolean mOptional;

    public ParamDef(String name, StructureDef structure, MethodDef parent, boolean isCollection, boolean isOptional) {
        super(name, parent);
        mStructure = structure;
        // The structure must not be null, since its full name is read here.
        mType = structure.getFullName();
        mCollection = isCollection;
        mOptional = isOptional;
    }

    public ParamDef(String name, String type, MethodDef parent, boolean isCollection) {
        super(name, parent);
        mStructure = null;
        mType = type;
        mCollection = isCollection;
        mOptional = false;
    }

    public String getJavaTypeString() {
        return mType;
    }

    public StructureDef getStructure() {
        return mStructure;
    }

    public boolean isCollection() {
        return mCollection;
    }

    public boolean isOptional() {
        return mOptional;
    }
}
