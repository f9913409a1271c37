package oracle.adf.model.adapter.dataformat;

import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.StructureDefinition;

/**
 * A structure: named by the full class or type name it describes, with its attributes,
 * accessors, operations and constructors.
 */
public class StructureDef extends BaseDefinition implements StructureDefinition {
    private final String mFullName;
    private final ArrayListDefinitionContainer mAttributes = new ArrayListDefinitionContainer();
    private final ArrayListDefinitionContainer mAccessors = new ArrayListDefinitionContainer();
    private final ArrayListDefinitionContainer mMethods = new ArrayListDefinitionContainer();
    private final ArrayListDefinitionContainer mConstructors = new ArrayListDefinitionContainer();

    /**
     * The short name is the text after the last dot, so "a.b.Customer" gives "Customer". A name
     * with no dot is kept whole: lastIndexOf gives -1 and the substring starts at 0. fullName must
     * not be null.
     */
    public StructureDef(String fullName) {
        super(fullName.substring(fullName.lastIndexOf('.') + 1), null);
        mFullName = fullName;
    }

    @Override
    public String getFullName() {
        return mFullName;
    }

    public void addAttribute(AttributeDefinition attribute) {
        mAttributes.add(attribute);
    }

    /** Adds the accessor, unless one of that name is there (an overloaded getter, as a range reader, adds none). */
    public void addAccessor(AccessorDef accessor) {
        // The first accessor of a name wins, and later ones of that name are dropped without
        // notice.
        if (mAccessors.find(accessor.getName()) == null)
            mAccessors.add(accessor);
    }

    /**
     * Unlike accessors, methods are added with no name check, so each overload is added.
     */
    public void addMethod(MethodDef method) {
        mMethods.add(method);
    }

    public void addConstructorMethod(MethodDef method) {
        mConstructors.add(method);
    }

    public DefinitionContainer getAttributeDefinitions() {
        return mAttributes;
    }

    public DefinitionContainer getAccessorDefinitions() {
        return mAccessors;
    }

    public DefinitionContainer getOperationDefinitions() {
        return mMethods;
    }

    public DefinitionContainer getConstructorOperationDefinitions() {
        return mConstructors;
    }
}
