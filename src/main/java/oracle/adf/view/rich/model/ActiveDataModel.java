package oracle.adf.view.rich.model;

/**
 * The active data model.
 */
public abstract class ActiveDataModel
{
  /** How changes of the model reach the page: not at all, by partial page rendering, or pushed. */
  public enum ActiveDataPolicy
  {
    STATIC, PPR, ACTIVE
  }

  public abstract ActiveDataPolicy getActiveDataPolicy();
}
