// Stands in for the runtime's internal view row interface, as far as the tree binding asks it.
package oracle.jbo.common;

public interface InternalViewRowInterface {

    /** Whether the row is of the type (structure and discriminator) the hierarchy type names. */
    boolean matchesHierarchyDef(Object hierTypeBinding);
}
