package oracle.adf.view.rich.render;

import javax.faces.context.FacesContext;

/**
 * The transition info.
 */
public abstract class TransitionInfo
{
  /**
   * The kind of transition, such as "fade" or "auto".
   */
  public abstract TransitionType getTransitionType(FacesContext context);

  /**
   * What starts the transition, such as "display" or "dataChange".
   */
  public abstract TransitionTrigger getTriggerType(FacesContext context);
}
