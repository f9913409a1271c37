package oracle.jbo.datasource;

/**
 * The data source of a definition: where its rows come from.
 */
public class DataSourceDef
{
}
