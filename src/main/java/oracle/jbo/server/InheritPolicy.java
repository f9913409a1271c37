package oracle.jbo.server;

/**
 * How a definition inherits from its base definition, as written in its XML ("default", "legacy",
 * "strict").
 */
public enum InheritPolicy
{
  Default("default"),
  Legacy("legacy"),
  Strict("strict");

  private final String mStrValue;

  InheritPolicy(String strValue)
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
  public static InheritPolicy getEnumValue(String s)
  {
    for (InheritPolicy v : values())
    {
      // Case is ignored, so "STRICT" matches Strict. A null string matches nothing.
      if (v.mStrValue.equalsIgnoreCase(s))
        return v;
    }
    // An unknown or null string falls back to Default rather than throwing.
    return Default;
  }
}
