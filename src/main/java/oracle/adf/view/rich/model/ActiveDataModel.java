package oracle.adf.view.rich.model;

/**
 * The active data model.
 */
public abstract class ActiveDataModel
{
  /**
   * How a model's changes reach the page: not at all, pushed to the client, or by partial page
   * rendering.
   */
  public enum ActiveDataPolicy
  {
    STATIC,
    ACTIVE,
    PPR
  }

  /**
   * Tells the component which of the three ways its changes take.
   */
  public abstract ActiveDataPolicy getActiveDataPolicy();

  /** The number of changes of the model so far, which tells the client which it has seen. */
  public abstract int getCurrentChangeCount();
}
