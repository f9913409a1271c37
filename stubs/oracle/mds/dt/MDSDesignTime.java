// Stand-in for the metadata services design-time support of the IDE.
package oracle.mds.dt;

public class MDSDesignTime
{
  private MDSDesignTime()
  {
  }

  /**
   * @return the design-time support of the running IDE
   */
  public static MDSDesignTime getInstance()
  {
    return INSTANCE;
  }

  private static final MDSDesignTime INSTANCE = new MDSDesignTime();
}
