package oracle.adf.view.rich.help;

/**
 * The help of one topic: a short definition, longer instructions and a link to more help.
 */
public abstract class HelpTopic
{
  public abstract String getId();

  public abstract String getDefinition();

  public abstract String getInstructions();

  /**
   * A link to fuller help than the definition and instructions give.
   */
  public abstract String getExternalUrl();
}
