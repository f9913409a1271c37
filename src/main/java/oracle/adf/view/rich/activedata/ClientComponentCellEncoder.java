package oracle.adf.view.rich.activedata;

/**
 * Encodes an active data update for a component whose client peer is created by the given
 * constructor.
 */
public class ClientComponentCellEncoder extends ActiveComponentEncoder
{
  /**
   * The constructor name is kept as given and returned unchanged.
   */
  public ClientComponentCellEncoder(String clientConstructor)
  {
    _clientConstructor = clientConstructor;
  }

  public String getClientConstructor()
  {
    return _clientConstructor;
  }

  private final String _clientConstructor;
}
