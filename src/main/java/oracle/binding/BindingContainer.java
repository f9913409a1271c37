package oracle.binding;

/**
 * The bindings of a page.
 */
public interface BindingContainer {
}
