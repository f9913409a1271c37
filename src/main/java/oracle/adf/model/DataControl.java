package oracle.adf.model;

/**
 * A data control as the bindings see it.
 */
public interface DataControl {
    /** How the bindings of a data control learn of changes of its data. */
    enum DataChangeEventPolicy {
        /** They do not. */
        NONE,
        /** Changes are pushed to the page. */
        PUSH,
        /** The page refreshes on its next partial request. */
        PPR
    }
}
