package oracle.jbo.mom;

/**
 * A definition that the definition manager loads and caches by its full (dotted) name.
 */
public interface DefinitionObject
{
  public String getName();

  public String getFullName();
}
