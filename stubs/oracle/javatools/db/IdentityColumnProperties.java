// Stands in for the IDE database API's identity settings of a column (its sequence and generation).
package oracle.javatools.db;

public class IdentityColumnProperties extends DBObject
{
  public enum GeneratedType
  {
    ALWAYS,
    BY_DEFAULT,
    BY_DEFAULT_ON_NULL
  }

  private GeneratedType _generated = GeneratedType.ALWAYS;

  @Override
  public String getType()
  {
    return "IdentityColumnProperties";
  }

  public GeneratedType getGenerated()
  {
    return _generated;
  }

  public void setGenerated(GeneratedType type)
  {
    _generated = type;
  }
}
