package oracle.adf.model.adapter.dataformat;

import oracle.binding.meta.AccessorDefinition;

/**
 * An accessor of a structure: to a nested structure, or to scalar values of an element type.
 */
public class AccessorDef extends AttributeDef implements AccessorDefinition {
    private final boolean mCollection;
    private StructureDef mStructure;
    private String mSourceType;
    private StructureDef mCollectionStructure;
    private final boolean mScalarCollection;

    /** An accessor to a structure set later with setStructure. */
    public AccessorDef(String name, StructureDef parent, boolean isKey, boolean isCollection) {
        super(name, parent, null, true, isKey);
        mCollection = isCollection;
        mScalarCollection = false;
    }

    /**
     * An accessor to elements whose type gets no structure of its own: a structure of one
     * attribute, named elementName, of the element type.
     */
    public AccessorDef(String name, StructureDef parent, String memberType, String elementName, String elemType) {
        super(name, parent, memberType, true, false);
        mCollection = true;
        mScalarCollection = false;
        mStructure = new StructureDef(elemType);
        mStructure.addAttribute(new AttributeDef(elementName, mStructure, elemType, true, false));
    }

    /** An accessor to scalar values of the element type. */
    public AccessorDef(String name, StructureDef parent, String memberType, String elemType) {
        super(name, parent, memberType, true, false);
        mCollection = true;
        mScalarCollection = true;
        mSourceType = elemType;
    }

    /** An accessor to a value of the type, or to scalar values of the element type when a collection. */
    public AccessorDef(String name, StructureDef parent, String memberType, String elemType, boolean isCollection) {
        super(name, parent, memberType, true, false);
        mCollection = isCollection;
        mScalarCollection = isCollection;
        mSourceType = elemType;
    }

    public StructureDef getStructure() {
        return mStructure;
    }

    public void setStructure(StructureDef structure) {
        mStructure = structure;
    }

    public boolean isCollection() {
        return mCollection;
    }

    public boolean isScalarCollection() {
        return mScalarCollection;
    }

    public String getSourceTypeString() {
        return mSourceType;
    }

    public void setSourceTypeString(String sourceType) {
        mSourceType = sourceType;
    }

    public StructureDef getCollectionStructure() {
        return mCollectionStructure;
    }

    public void setCollectionStructure(StructureDef operations) {
        mCollectionStructure = operations;
    }
}
