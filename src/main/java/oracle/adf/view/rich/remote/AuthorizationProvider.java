package oracle.adf.view.rich.remote;

/**
 * The authorization provider.
 */
public abstract class AuthorizationProvider
{
}
