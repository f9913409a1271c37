package oracle.jbo.server;

/**
 * Is validated when its transaction validates.
 */
public interface ValidationListener
{
  public void validate();

  public boolean isValid();
}
