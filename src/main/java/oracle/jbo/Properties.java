package oracle.jbo;

import java.util.Hashtable;

/**
 * Named properties of an object.
 */
public interface Properties
{
  public Object getProperty(String hintName);
  public Object refreshProperty(String hintName);
  /**
   * Being a Hashtable, the result holds no null keys or values.
   */
  public Hashtable getProperties();
}
