package oracle.jbo.mom;

/**
 * Stands for a definition that was looked for and not found.
 */
public final class NoObjectPlaceHolder
{
}
