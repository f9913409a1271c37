package oracle.jbo.pcoll;

/**
 * An element of a persistent collection.
 */
public interface PCollPersistable
{
}
