package oracle.adf.view.rich.model;

/**
 * The active data model.
 */
public abstract class ActiveDataModel
{
}
