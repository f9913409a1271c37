package oracle.jbo.common;

/**
 * Hints that an expression's source is a plain value (a literal, an integer, an attribute name or a
 * data provider), so that it can be answered without running a script. Stored as properties under
 * these names.
 */
public enum SourceHintProperty
{
  /**
   * The constant names are the property names hints are stored under, so renaming one changes the
   * stored name.
   */
  __LITERAL_HINT__, __INTEGER_HINT__, __ATTRIBUTE_HINT__, __DATA_PROVIDER_HINT__
}
