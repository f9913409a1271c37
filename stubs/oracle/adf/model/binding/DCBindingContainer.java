// Stands in for the binding container: the page's bindings, iterators and their data controls.
package oracle.adf.model.binding;

public class DCBindingContainer {
}
