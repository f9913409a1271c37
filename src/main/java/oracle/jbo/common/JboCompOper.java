package oracle.jbo.common;

/**
 * A comparison operator of view criteria: its name, its SQL form and how many operands it takes
 * (BETWEEN takes two, IN one or more, ISBLANK none).
 */
public class JboCompOper
{
  private final String mName;
  private final String mSQL;
  private final int mMinCardinality;
  private final int mMaxCardinality;

  public JboCompOper(String name, String sql, int minCardinality, int maxCardinality)
  {
    mName = name;
    mSQL = sql;
    // For BETWEEN both are 2; a max of -1 leaves the count open.
    mMinCardinality = minCardinality;
    mMaxCardinality = maxCardinality;
  }

  public String getName()
  {
    return mName;
  }

  public String getSQL()
  {
    return mSQL;
  }

  public int getMinCardinality()
  {
    return mMinCardinality;
  }

  /** The most operands it takes; -1 for any number. */
  public int getMaxCardinality()
  {
    return mMaxCardinality;
  }
}
