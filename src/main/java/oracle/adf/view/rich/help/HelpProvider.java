package oracle.adf.view.rich.help;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Finds the help topic of a help topic id.
 */
public abstract class HelpProvider
{
  /**
   * Gives the topic for topicId, looked up for the given component.
   */
  public abstract HelpTopic getHelpTopic(
    FacesContext context,
    UIComponent  component,
    String       topicId);
}
