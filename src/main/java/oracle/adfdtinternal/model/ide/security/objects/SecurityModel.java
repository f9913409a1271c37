package oracle.adfdtinternal.model.ide.security.objects;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * The security wizard's choices for an application: whether users are authenticated, whether
 * pages are authorized, or whether the framework's security is removed.
 */
public class SecurityModel
{
  private final Workspace _workspace;
  private final Project _project;
  private final boolean _authenticated;
  private final boolean _authorized;
  /**
   * When true, the other two flags are still stored as passed.
   */
  private final boolean _removeADFSecurity;

  /**
   * Values are kept as given and fixed once built; the constructor does not check the three flags
   * against each other.
   */
  public SecurityModel(Workspace workspace, Project project, boolean authenticated, boolean authorized,
                       boolean removeADFSecurity)
  {
    _workspace = workspace;
    _project = project;
    _authenticated = authenticated;
    _authorized = authorized;
    _removeADFSecurity = removeADFSecurity;
  }

  public Workspace getWorkspace()
  {
    return _workspace;
  }

  public Project getProject()
  {
    return _project;
  }

  public boolean isAuthenticated()
  {
    return _authenticated;
  }

  public boolean isAuthorized()
  {
    return _authorized;
  }

  public boolean isRemoveADFSecurity()
  {
    return _removeADFSecurity;
  }
}
