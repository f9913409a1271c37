// Stands in for the IDE's callback that decides whether a pseudo-technology is in a project's scope.
package oracle.ide.model;

public interface PseudoTechnologyCallback
{
  boolean isInScope(TechnologyScope scope);
}
