// Stands in for the IDE's deployment run: holds the profile, its module and options, and tells the
// deploy listeners (the manifests' deploy-listener elements and added ones) of each step.
package oracle.jdeveloper.deploy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.ide.IdeHost;

public class DeployShell
{
  public static final String ELEMENT = "deploy-listener";
  private static final int[] SEQUENCES = { DeploymentConstants.DEFAULT_SEQUENCE, JeeDeploymentConstants.APPLICATION_ASSEMBLER };

  private final Profile _profile;
  private final Deployer _deployer;
  private final Logger _logger;
  private final DeploymentModule _module = new DeploymentModule();
  private final Map<Class<?>, Object> _options = new LinkedHashMap<Class<?>, Object>();
  private final Map<String, Object> _properties = new LinkedHashMap<String, Object>();
  private final List<DefaultDeployerListener> _listeners = new ArrayList<DefaultDeployerListener>();

  public DeployShell(Profile profile, Deployer deployer, Logger logger)
  {
    _profile = profile;
    _deployer = deployer;
    _logger = logger;
    for (Object o : IdeHost.getInstances(ELEMENT))
      _listeners.add((DefaultDeployerListener) o);
  }

  public Profile getProfile()
  {
    return _profile;
  }

  public Deployer getDeployer()
  {
    return _deployer;
  }

  public Logger getLogger()
  {
    return _logger;
  }

  public DeploymentModule getDeploymentModule()
  {
    return _module;
  }

  public void addListener(DefaultDeployerListener listener)
  {
    _listeners.add(listener);
  }

  public void putDeploymentOptions(Object options)
  {
    _options.put(options.getClass(), options);
  }

  /** The options of the class (created with its no-argument constructor when none were put). */
  public <T> T getDeploymentOptions(Class<T> type) throws DeployException
  {
    Object o = _options.get(type);
    if (o == null)
    {
      try
      {
        o = type.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e)
      {
        throw new DeployException(e);
      }
      _options.put(type, o);
    }
    return type.cast(o);
  }

  public Object getProperty(String key)
  {
    return _properties.get(key);
  }

  public void setProperty(String key, Object value)
  {
    _properties.put(key, value);
  }

  private boolean fires(DefaultDeployerListener l, DeployEvent e)
  {
    return !(l instanceof ListenerCondition) || ((ListenerCondition) l).shouldFire(e);
  }

  /** Runs the deployment: each sequence's prepared and willDeploy, the deployer, deployed; finished at the end. */
  public void deploy() throws DeployException
  {
    try
    {
      for (int seq : SEQUENCES)
      {
        DeployEvent e = new DeployEvent(this, seq);
        for (DefaultDeployerListener l : _listeners)
          if (fires(l, e))
            l.prepared(e);
      }
      DeployEvent last = new DeployEvent(this, JeeDeploymentConstants.APPLICATION_ASSEMBLER);
      for (DefaultDeployerListener l : _listeners)
        if (fires(l, last))
          l.willDeploy(last);
      _deployer.deploy(this);
      for (DefaultDeployerListener l : _listeners)
        if (fires(l, last))
          l.deployed(last);
    }
    finally
    {
      DeployEvent end = new DeployEvent(this, JeeDeploymentConstants.APPLICATION_ASSEMBLER);
      for (DefaultDeployerListener l : _listeners)
        l.finished(end);
    }
  }
}
