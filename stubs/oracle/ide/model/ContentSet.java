// Stands in for the IDE's oracle.ide.model.ContentSet.
package oracle.ide.model;

public class ContentSet {
}
