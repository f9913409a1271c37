package oracle.adf.view.rich.model;

/**
 * The auto suggest u i hints.
 */
public abstract class AutoSuggestUIHints
{
}
