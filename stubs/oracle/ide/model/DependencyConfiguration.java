// Stands in for the IDE's oracle.ide.model.DependencyConfiguration.
package oracle.ide.model;

public class DependencyConfiguration {
}
