// Stands in for the IDE's oracle.ide.model.ProjectContent.
package oracle.ide.model;

public class ProjectContent {
}
