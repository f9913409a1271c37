package oracle.jbo.mom;

/**
 * A statement that runs long and may be cancelled.
 */
public class LongRunningStatementHandle
{
}
