package oracle.jbo.mom;

/**
 * Watches long running statements and cancels those that run past their time.
 */
public class LongRunningStatementMonitor
{
}
