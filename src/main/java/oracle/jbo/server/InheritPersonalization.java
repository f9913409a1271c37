package oracle.jbo.server;

/**
 * How a definition inherits the personalization of its base definition, as written in its XML
 * ("default", "mergeWithBaseDef").
 */
public enum InheritPersonalization
{
  Default("default"),
  MergeWithBaseDef("mergeWithBaseDef");

  private final String mStrValue;

  InheritPersonalization(String strValue)
  {
    mStrValue = strValue;
  }

  public String getStrValue()
  {
    return mStrValue;
  }

  /**
   * The entry written as the given string; Default for an unknown string.
   */
  public static InheritPersonalization getEnumValue(String s)
  {
    for (InheritPersonalization v : values())
    {
      // Case is ignored. A null string matches no entry.
      if (v.mStrValue.equalsIgnoreCase(s))
        return v;
    }
    // An unknown or null string falls back to Default rather than throwing.
    return Default;
  }
}
