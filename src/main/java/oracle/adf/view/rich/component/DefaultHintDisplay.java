package oracle.adf.view.rich.component;

/**
 * How the hints of input components (format, range and required hints) are shown by default:
 * automatically, or not at all.
 */
public enum DefaultHintDisplay
{
  AUTO("auto"),
  NONE("none");

  private DefaultHintDisplay(String name)
  {
    _name = name;
  }

  @Override
  public String toString()
  {
    return _name;
  }

  private final String _name;
}
