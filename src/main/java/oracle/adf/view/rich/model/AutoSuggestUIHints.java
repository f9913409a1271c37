package oracle.adf.view.rich.model;

/**
 * The auto suggest u i hints.
 */
public abstract class AutoSuggestUIHints
{
  /** The value typed so far. */
  public abstract String getSubmittedValue();

  /** How many suggestions to give at most. */
  public abstract int getMaxSuggestedItems();
}
