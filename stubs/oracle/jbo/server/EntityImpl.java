// Stand-in for the runtime's entity row.
package oracle.jbo.server;

public class EntityImpl implements Entity, ValidationListener
{
  private boolean mValid;

  public void validate()
  {
    mValid = true;
  }

  public boolean isValid()
  {
    return mValid;
  }
}
