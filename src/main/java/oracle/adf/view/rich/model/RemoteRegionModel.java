package oracle.adf.view.rich.model;

import java.io.Serializable;

import java.net.URI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.view.rich.remote.RemoteApplicationInstance;
import oracle.adf.view.rich.remote.RemoteApplicationRequest;
import oracle.adf.view.rich.remote.RemoteApplicationResponse;

/**
 * The model of a region whose content comes from a remote application (its producer, by URI):
 * the instance the producer gave it (its session there), and attributes kept for it.
 */
public abstract class RemoteRegionModel extends RegionModel
{
  /**
   * The producer's URI.
   */
  public abstract URI getURI();

  /**
   * What the producer starts the region's content from (its first view).
   */
  public abstract String getBootstrap();

  public RemoteApplicationInstance getRemoteApplicationInstance()
  {
    return _instance;
  }

  public void setRemoteApplicationInstance(RemoteApplicationInstance instance)
  {
    _instance = instance;
  }

  /**
   * Forgets the instance (its session expired): the next request starts anew.
   */
  public void clearRemoteApplicationInstance()
  {
    _instance = null;
  }

  /**
   * Whether the region is still on the page; an inactive one asks its producer nothing.
   */
  public boolean isActive()
  {
    // Active by default.
    return true;
  }

  /**
   * Whether the first request carries the user's credentials (by the authorization provider).
   */
  public boolean isAuthorizationRequired()
  {
    // No credentials are sent unless a subclass asks for them.
    return false;
  }

  /**
   * This is the live map. Being a ConcurrentHashMap, it rejects null keys and null values.
   */
  public ConcurrentHashMap<String, Serializable> getRemoteAttributeMap()
  {
    return _attributes;
  }

  /**
   * Called with each request before it is sent, when its tasks are set.
   */
  public void beforeRequest(RemoteApplicationRequest request, Map<String, Object> state)
  {
  }

  /**
   * Called with the response of each request.
   */
  public void afterRequest(RemoteApplicationResponse response, Map<String, Object> state)
  {
  }

  /**
   * Null until the producer gives an instance, and again after clearRemoteApplicationInstance.
   */
  private RemoteApplicationInstance _instance;
  private final ConcurrentHashMap<String, Serializable> _attributes =
    new ConcurrentHashMap<String, Serializable>();
}
