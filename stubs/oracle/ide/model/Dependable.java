// Stands in for the IDE's oracle.ide.model.Dependable.
package oracle.ide.model;

public class Dependable {
}
