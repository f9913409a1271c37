package oracle.adf.view.rich.render;

/**
 * A hint on whether a component's id is left out of the rendered output.
 */
public enum SuppressId
{
  /**
   * The id is left out even where the component's own renderer would write it.
   */
  EXPLICIT
}
