package oracle.adf.view.rich.component;

/**
 * The default hint display values.
 */
public enum DefaultHintDisplay
{
  AUTO,
  NONE
}
