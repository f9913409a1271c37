package oracle.jbo.rules;

/**
 * Something that holds validation rules (an entity definition, an attribute).
 */
public interface ValidationManager
{
  public String getFullName();
}
