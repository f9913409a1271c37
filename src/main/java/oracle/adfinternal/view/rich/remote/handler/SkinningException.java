package oracle.adfinternal.view.rich.remote.handler;

/**
 * Skinning failure.
 */
public class SkinningException extends RuntimeException
{
  public SkinningException(String message)
  {
    super(message);
  }

  private static final long serialVersionUID = 1L;
}
