package oracle.adfinternal.view.faces.context;

import oracle.adf.view.rich.context.ApplicationContextManager;

/**
 * The application context manager of a request.
 */
public class ApplicationContextManagerImpl extends ApplicationContextManager
{
}
