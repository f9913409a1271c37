package oracle.adf.view.rich.model;

/**
 * The attributes model.
 */
public abstract class AttributesModel
{
}
