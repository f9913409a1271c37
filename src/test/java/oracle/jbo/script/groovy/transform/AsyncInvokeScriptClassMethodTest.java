/*
 * Tests that an asynchronous call to a script class method runs the named method on an executor
 * thread, and that the call is refused when the current script context is elevated. Each test
 * installs its context through Engine.enter, and leave() sets the context back to null after every
 * test so that no context set by one test is still in place for the next.
 */
package oracle.jbo.script.groovy.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprScriptContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class AsyncInvokeScriptClassMethodTest
{
  /**
   * The target of the call: greet("bob", 2) repeats "hello bob " twice and trims the trailing
   * space, giving "hello bob hello bob".
   */
  public static class Greeter
  {
    public String greet(String who, Integer times)
    {
      return ("hello " + who + " ").repeat(times).trim();
    }
  }

  /**
   * Subclass used only so the tests can reach setCurrentScriptContext through enter.
   */
  static class Engine extends AbstractExprScriptEngine
  {
    static void enter(ExprScriptContext ctx)
    {
      setCurrentScriptContext(ctx);
    }
  }

  @AfterEach
  public void leave()
  {
    Engine.enter(null);
  }

  @Test
  public void runsTheScriptClassMethodOffTheCallingThread() throws Exception
  {
    Engine.enter(new ExprScriptContext());
    // Names and values go in matching positions, so "who" gets "bob" and "times" gets 2.
    AsyncInvokeScriptClassMethod<String> call = new AsyncInvokeScriptClassMethod<>(
        Greeter.class.getName(), "greet", new Serializable[] { "who", "times" },
        new Serializable[] { "bob", 2 }, false);
    ExecutorService executor = Executors.newSingleThreadExecutor();
    try
    {
      Future<Object> f = executor.submit(call);
      // The five-second bound stops a hung worker from stalling the test run.
      assertEquals("hello bob hello bob", f.get(5, TimeUnit.SECONDS));
    }
    finally
    {
      executor.shutdown();
    }
  }

  @Test
  public void refusedInAnElevatedContext()
  {
    ExprScriptContext elevated = new ExprScriptContext();
    elevated.setElevated(true);
    Engine.enter(elevated);
    // The constructor itself throws, so the refusal happens before any executor is involved.
    assertThrows(UnsupportedOperationException.class, () -> new AsyncInvokeScriptClassMethod<String>(
        Greeter.class.getName(), "greet", new Serializable[0], new Serializable[0], true));
  }
}
