// Stands in for the IDE's element interface: an object shown in the IDE's trees.
package oracle.ide.model;

public interface Element extends Displayable
{
  default Object getData()
  {
    return this;
  }

  default boolean mayHaveChildren()
  {
    return false;
  }
}
