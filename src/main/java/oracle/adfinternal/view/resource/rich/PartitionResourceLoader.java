package oracle.adfinternal.view.resource.rich;

/**
 * The partition resource loader.
 */
public class PartitionResourceLoader
{
}
