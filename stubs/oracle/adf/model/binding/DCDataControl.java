// Stands in for the data control base: the bridge from bindings to one business service.
package oracle.adf.model.binding;

public abstract class DCDataControl {
}
