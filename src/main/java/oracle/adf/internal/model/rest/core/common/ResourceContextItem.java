/*
 * Holds one resource request as final fields, set once by the constructor and read back through
 * getters. Nothing is computed or checked here, so every rule about these values lives in the code
 * that builds and reads the item.
 */
package oracle.adf.internal.model.rest.core.common;

import java.io.InputStream;
import java.util.Map;

/**
 * One resource request: the whole request in single mode, one part in batch mode.
 */
public class ResourceContextItem
{
  private final String id;
  private final OperationType operationType;
  private final Map<String, Object> effectiveDateRangeProperties;
  private final String resourcePath;
  /**
   * Query parameters by name, each with all of its values as a String array.
   */
  private final Map<String, String[]> parameterMap;
  /**
   * The item's body stream: any code that reads it consumes it for every other holder of this
   * item.
   */
  private final InputStream inputStream;
  private final Map<String, String> properties;
  private final Condition precondition;
  private final String httpMethodName;

  /**
   * Keeps each reference exactly as given, with no copies and no null checks, so later changes to
   * the maps by the caller are seen through the getters.
   */
  public ResourceContextItem(String id, OperationType operationType, Map<String, Object> effectiveDateRangeProperties,
                             String resourcePath, Map<String, String[]> parameterMap, InputStream inputStream,
                             Map<String, String> properties, Condition precondition, String httpMethodName)
  {
    this.id = id;
    this.operationType = operationType;
    this.effectiveDateRangeProperties = effectiveDateRangeProperties;
    this.resourcePath = resourcePath;
    this.parameterMap = parameterMap;
    this.inputStream = inputStream;
    this.properties = properties;
    this.precondition = precondition;
    this.httpMethodName = httpMethodName;
  }

  public String getId()
  {
    return id;
  }

  public OperationType getOperationType()
  {
    return operationType;
  }

  public Map<String, Object> getEffectiveDateRangeProperties()
  {
    return effectiveDateRangeProperties;
  }

  public String getResourcePath()
  {
    return resourcePath;
  }

  public Map<String, String[]> getParameterMap()
  {
    return parameterMap;
  }

  public InputStream getInputStream()
  {
    return inputStream;
  }

  public Map<String, String> getProperties()
  {
    return properties;
  }

  public Condition getPrecondition()
  {
    return precondition;
  }

  public String getHttpMethodName()
  {
    return httpMethodName;
  }
}
