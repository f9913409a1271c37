package oracle.adfinternal.view.rich.remote.handler;

import java.io.Serializable;

import java.util.Iterator;
import java.util.Objects;

import javax.faces.context.ExternalContext;

import oracle.adf.view.rich.remote.RemoteApplicationRequest;
import oracle.adf.view.rich.remote.TaskHandler;

import org.apache.myfaces.trinidad.skin.SkinFactory;

/**
 * Checks on the producer that it has the consumer's skin (parameter: the consumer's skinning
 * state), so that the remote content looks like the page around it: without a skin factory or
 * without a skin of that id the task fails with a SkinningException.
 */
public class SkinningHandler implements TaskHandler
{
  /**
   * The consumer's skinning state: skin id, style sheet document id and whether style classes
   * are uncompressed.
   */
  public static class SkinningStateSnapshot implements Serializable
  {
    /**
     * disableStyleCompression is kept as the String it was given and is compared as is.
     */
    public SkinningStateSnapshot(String skinId, String styleSheetDocumentId,
                                 String disableStyleCompression)
    {
      _skinId = skinId;
      _styleSheetDocumentId = styleSheetDocumentId;
      _disableStyleCompression = disableStyleCompression;
    }

    public String getSkinId()
    {
      return _skinId;
    }

    @Override
    public boolean equals(Object o)
    {
      if (!(o instanceof SkinningStateSnapshot))
        return false;
      SkinningStateSnapshot other = (SkinningStateSnapshot) o;
      // All three fields count for equality, even though the check reads only the skin id.
      return Objects.equals(_skinId, other._skinId) &&
             Objects.equals(_styleSheetDocumentId, other._styleSheetDocumentId) &&
             Objects.equals(_disableStyleCompression, other._disableStyleCompression);
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(_skinId, _styleSheetDocumentId, _disableStyleCompression);
    }

    private final String _skinId;
    private final String _styleSheetDocumentId;
    private final String _disableStyleCompression;
    private static final long serialVersionUID = 1L;
  }

  /**
   * Adds the task for the skinning state, when there is one.
   */
  public static void addHandler(RemoteApplicationRequest request, SkinningStateSnapshot snapshot)
  {
    // A null snapshot adds no task, so the producer runs no skin check for this request.
    if (snapshot != null)
      request.addTask(SkinningHandler.class, new Serializable[] { snapshot });
  }

  public Serializable validateExecution(ExternalContext ec, Object params)
  {
    return null;
  }

  public Serializable invoke(ExternalContext ec, Object params)
  {
    // Runs the same check as beginExecute, so a missing skin or factory throws from invoke too.
    beginExecute(ec, params);
    return null;
  }

  public void beginExecute(ExternalContext ec, Object params)
  {
    // params must be an Object[] whose first entry is the snapshot, the shape addHandler builds.
    SkinningStateSnapshot snapshot = (SkinningStateSnapshot) ((Object[]) params)[0];
    SkinFactory factory = SkinFactory.getFactory();
    if (factory == null)
      throw new SkinningException(SkinningException.Reason.NO_FACTORY, "no skin factory", null);
    // A linear scan of the factory's ids. Only an exact, case-sensitive match returns without
    // error.
    for (Iterator<String> ids = factory.getSkinIds(); ids.hasNext(); )
    {
      // A null skin id in the snapshot never matches, so it ends in INVALID_SKIN_ID.
      if (ids.next().equals(snapshot.getSkinId()))
        return;
    }
    // Reached when no id matched, including when the factory has no skins at all.
    throw new SkinningException(SkinningException.Reason.INVALID_SKIN_ID,
                                "no skin " + snapshot.getSkinId(), null);
  }

  public Serializable endExecute(ExternalContext ec, Object params)
  {
    return null;
  }
}
