package oracle.mds.naming;

/**
 * The name of a metadata object: the absolute name of its base document.
 */
public final class MOName
{
  private MOName(String absoluteName)
  {
    mAbsoluteName = absoluteName;
  }

  public static MOName create(String absoluteName)
    throws ReferenceException
  {
    return new MOName(DocumentName.create(absoluteName).getAbsoluteName());
  }

  public String getAbsoluteName()
  {
    return mAbsoluteName;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof MOName && mAbsoluteName.equals(((MOName)o).mAbsoluteName);
  }

  @Override
  public int hashCode()
  {
    return mAbsoluteName.hashCode();
  }

  @Override
  public String toString()
  {
    return mAbsoluteName;
  }

  private final String mAbsoluteName;
}
