// Stand-in for the runtime's entity usage of a view definition (the entity a view row's attributes come from).
package oracle.jbo.server;

/**
 * An entity usage of a view definition, known by its name.
 */
public class EntityReference extends RowReference
{
  private final String mName;

  public EntityReference()
  {
    this(null);
  }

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

  private String mSourceName;
  private String mJoinCondition;

  /**
   * The table or view the usage's entity is read from.
   */
  public String getSourceName()
  {
    return mSourceName;
  }

  public void setSourceName(String sourceName)
  {
    mSourceName = sourceName;
  }

  /**
   * The condition that joins this usage to the one it is reached from, or null.
   */
  public String getJoinCondition()
  {
    return mJoinCondition;
  }

  public void setJoinCondition(String joinCondition)
  {
    mJoinCondition = joinCondition;
  }
}
