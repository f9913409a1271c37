package oracle.adf.model.adapter.dataformat;

/**
 * What an operation returns: a structure, or values of a type, one or many.
 */
public class MethodReturnDef extends AccessorDef {

    /** A return of the structure, one or many. */
    public MethodReturnDef(String name, StructureDef structure, MethodDef parent, boolean isCollection) {
        super(name, null, false, isCollection);
        setParent(parent);
        setStructure(structure);
    }

    /** Elements whose type gets no structure of its own, as in the accessor of that form. */
    public MethodReturnDef(String name, MethodDef parent, String memberType, String elementName, String elemType) {
        super(name, null, memberType, elementName, elemType);
        setParent(parent);
    }

    /** Values of the element type. */
    public MethodReturnDef(String name, MethodDef parent, String memberType, String elemType) {
        super(name, null, memberType, elemType);
        setParent(parent);
    }

    /** A value of a type, or values of a type whose elements are not known. */
    public MethodReturnDef(String name, String type, MethodDef parent, boolean isCollection) {
        super(name, null, type, null, isCollection);
        setParent(parent);
    }
}
