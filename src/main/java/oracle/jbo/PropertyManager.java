package oracle.jbo;

/**
 * Holds named properties that can be read, set and removed.
 */
public interface PropertyManager
{
  public Object getProperty(String hintName);

  public void setProperty(String hintName, Object hintValue);

  public void removeProperty(String hintName);
}
