package oracle.jbo.mom;

/**
 * A definition that can be compared with another and have the differences applied.
 */
public interface DiffMergeable
{
}
