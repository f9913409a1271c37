package oracle.adf.view.rich.event;

import java.io.Serializable;

import java.util.Objects;
import java.util.Set;

import javax.el.ValueExpression;

import oracle.adf.view.rich.util.TargetUtils;

/**
 * A target of a component's events: for the events named, the components to execute and the
 * components to render. Each value is an expression giving the ids (or keywords) separated by
 * white space, or a list of them.
 */
public class Target implements Serializable
{
  /**
   * The keywords that may stand for ids.
   */
  public enum Keyword
  {
    ALL("@all"),
    DEFAULT("@default"),
    NONE("@none"),
    THIS("@this");

    private Keyword(String keyword)
    {
      _keyword = keyword;
    }

    @Override
    public String toString()
    {
      // Gives the keyword as written among ids, for example "@all", which is the string isEventAll
      // compares against.
      return _keyword;
    }

    private final String _keyword;
  }

  public Target()
  {
  }

  public void setEvents(ValueExpression events)
  {
    _events = events;
  }

  public void setExecute(ValueExpression execute)
  {
    _execute = execute;
  }

  public void setRender(ValueExpression render)
  {
    _render = render;
  }

  public Set<String> getEvents()
  {
    // The set comes from TargetUtils on every call. Nothing is cached here.
    return TargetUtils.getValueAsSet(_events);
  }

  public Set<String> getExecuteIds()
  {
    return TargetUtils.getValueAsSet(_execute);
  }

  public Set<String> getRenderIds()
  {
    return TargetUtils.getValueAsSet(_render);
  }

  /**
   * Whether the target is for every event: no events named, or the ALL keyword among them.
   */
  public boolean isEventAll()
  {
    Set<String> events = getEvents();
    return events.isEmpty() || events.contains(Keyword.ALL.toString());
  }

  /**
   * Targets of the same events, execute and render expressions are equal, so that a component
   * keeps one target of each tag however often its tags are applied.
   */
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof Target))
      return false;
    Target that = (Target)o;
    // Compares the expression objects themselves, not the ids they evaluate to.
    return Objects.equals(_events, that._events) && Objects.equals(_execute, that._execute) &&
           Objects.equals(_render, that._render);
  }

  @Override
  public int hashCode()
  {
    // Hashes the same three fields that equals compares, so equal targets share a hash code.
    return Objects.hash(_events, _execute, _render);
  }

  /**
   * These mutable fields feed equals and hashCode. A target changed after being put in a hash set
   * is no longer found there.
   */
  private ValueExpression _events;
  private ValueExpression _execute;
  private ValueExpression _render;

  private static final long serialVersionUID = 1L;
}
