package oracle.adfinternal.view.rich.remote.handler;

/**
 * Skinning failure.
 */
public class SkinningException extends RuntimeException
{
  /**
   * Why the producer could not take the consumer's skin.
   */
  public enum Reason
  {
    /**
     * Thrown when no skin with the consumer's id is found.
     */
    INVALID_SKIN_ID,
    /**
     * Thrown when SkinFactory.getFactory() returns null.
     */
    NO_FACTORY,
    INVALID_STYLE_SHEET
  }

  public SkinningException(String message)
  {
    // A message-only failure, with a null reason and null debug info.
    this(null, message, null);
  }

  public SkinningException(Reason reason, String message, String skinDebugInfo)
  {
    // Unchecked, so it leaves a task step without having to be declared.
    super(message);
    _reason = reason;
    _skinDebugInfo = skinDebugInfo;
  }

  public Reason getReason()
  {
    return _reason;
  }

  /**
   * The producer's description of its skin (for a style sheet mismatch).
   */
  public String getSkinDebugInfo()
  {
    return _skinDebugInfo;
  }

  private final Reason _reason;
  private final String _skinDebugInfo;

  private static final long serialVersionUID = 1L;
}
