package oracle.adf.model.bean;

/**
 * The base of the search model's view objects over view criteria, their items and values.
 */
public class DCCriteriaBaseVOImpl extends DCDataVO
{
}
