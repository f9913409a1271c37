// Stands in for the definition of an iterator binding, as far as the tree binding asks it.
package oracle.adf.model.binding;

public class DCIteratorBindingDef {
    private final boolean mObjectType;

    public DCIteratorBindingDef(boolean objectType) {
        mObjectType = objectType;
    }

    /** Whether the iterator's rows are typed by the class of their data provider. */
    public boolean isObjectType() {
        return mObjectType;
    }
}
