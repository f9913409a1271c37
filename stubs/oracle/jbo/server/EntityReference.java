// Stand-in for the runtime's entity usage of a view definition (the entity a view row's attributes come from).
package oracle.jbo.server;

/**
 * An entity usage of a view definition, known by its name.
 */
public class EntityReference extends RowReference
{
  private final String mName;

  public EntityReference(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  public String toString()
  {
    return mName;
  }
}
