package oracle.adfinternal.view.rich.remote.handler;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.view.rich.resource.PageResource;

/**
 * What a remote region's content brings besides its markup, for the consumer's page: the partial
 * targets it changed, the client features, client component scripts, page resources, scripts
 * (extended, buffered, libraries), client skin properties and icons, and its view state.
 */
public class RootRemoteRegionResponseBean implements Serializable
{
  /**
   * Every getter returns the live collection, not a copy, so the bean is filled through these
   * getters.
   */
  public List<String> getPartialTargetsList()
  {
    return _partialTargets;
  }

  public List<String> getFeaturesList()
  {
    return _features;
  }

  public List<String> getClientComponentScriptsList()
  {
    return _clientComponentScripts;
  }

  public List<PageResource> getResourcesList()
  {
    return _resources;
  }

  /**
   * The extended scripts to run when the content is rendered.
   */
  public List<String> getRenderExtendedScriptsList()
  {
    return _renderExtendedScripts;
  }

  /**
   * The extended scripts to run when the content is fetched.
   */
  public List<String> getExtendedScriptsList()
  {
    return _extendedScripts;
  }

  public List<String> getBufferedLibrariesList()
  {
    return _bufferedLibraries;
  }

  public List<String> getBufferedScriptsList()
  {
    return _bufferedScripts;
  }

  /**
   * Insertion-ordered, so the consumer receives the keys in the order the producer added them.
   */
  public Map<String, Object> getClientSkinPropertyKeyMap()
  {
    return _clientSkinProperties;
  }

  /**
   * Also insertion-ordered, for the same reason as the skin property keys.
   */
  public Map<String, String> getClientIconKeysMap()
  {
    return _clientIcons;
  }

  /**
   * The view state of the content, or null when the producer keeps none for the consumer.
   */
  public String getViewState()
  {
    return _viewState;
  }

  /**
   * Concrete ArrayList fields, so everything the bean serializes is of a serializable type.
   */
  private final ArrayList<String> _partialTargets = new ArrayList<String>();
  private final ArrayList<String> _features = new ArrayList<String>();
  private final ArrayList<String> _clientComponentScripts = new ArrayList<String>();
  private final ArrayList<PageResource> _resources = new ArrayList<PageResource>();
  private final ArrayList<String> _renderExtendedScripts = new ArrayList<String>();
  private final ArrayList<String> _extendedScripts = new ArrayList<String>();
  private final ArrayList<String> _bufferedLibraries = new ArrayList<String>();
  private final ArrayList<String> _bufferedScripts = new ArrayList<String>();
  /**
   * LinkedHashMap rather than HashMap, to keep the order in which keys were added.
   */
  private final LinkedHashMap<String, Object> _clientSkinProperties =
    new LinkedHashMap<String, Object>();
  private final LinkedHashMap<String, String> _clientIcons = new LinkedHashMap<String, String>();
  private String _viewState;
  private static final long serialVersionUID = 1L;
}
