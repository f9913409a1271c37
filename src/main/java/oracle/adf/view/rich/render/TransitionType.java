package oracle.adf.view.rich.render;

/**
 * The transition type values.
 */
public enum TransitionType
{
  AUTO
}
