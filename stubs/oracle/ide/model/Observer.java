// Stands in for the IDE's observer interface.
package oracle.ide.model;

public interface Observer
{
  void update(Object observed, UpdateMessage change);
}
