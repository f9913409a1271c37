package oracle.adf.view.rich.render;

/**
 * The transition trigger values.
 */
public enum TransitionTrigger
{
  CLOSE,
  OPEN
}
