package oracle.adf.model.bean;

/**
 * A row of the search model whose data provider is a view criteria.
 */
public class DCCriteriaRowImpl extends DCDataRow
{
}
