package oracle.adf.view.rich.model;

/**
 * The list of values model.
 */
public abstract class ListOfValuesModel
{
}
