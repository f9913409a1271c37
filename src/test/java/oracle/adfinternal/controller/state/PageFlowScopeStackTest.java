/*
 * Walks one page flow scope stack through push and pop, using an AdfcContext built over plain maps
 * so the test can inspect what lands in the session. It checks that a pushed child reads its
 * parent's values, records the parent's instance id and becomes the view port's current state
 * instance. Popping restores the root and removes only the child from the session. The root scope
 * can be neither popped nor replaced by moving the top of the stack.
 */
package oracle.adfinternal.controller.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.controller.internal.AdfcIllegalStateException;

import org.junit.jupiter.api.Test;

class PageFlowScopeStackTest {

    @Test
    void scopesLiveInTheSessionAndPopReturnsToTheParent() {
        Map<String, Object> session = new HashMap<String, Object>();
        // The first map is the session the scopes are stored in; the assertions below look into it
        // by session key.
        AdfcContext context = new AdfcContext(session, new HashMap<String, Object>());
        RootViewPortContextImpl viewPort = context.getCurrentRootViewPort();
        PageFlowScopeStack stack = viewPort.getPageFlowStack().peek().getPageFlowScopeStack();

        // Before any push, peek returns the root scope. After the put, the session holds that very
        // object under its session key.
        PageFlowScope root = stack.peek(context);
        root.put("customer", "c1");
        assertSame(root, session.get(root.getSessionKey()));

        // The boolean passed to push is the same one passed to pop.
        PageFlowScope child = stack.push(context, true);
        assertEquals("c1", child.get("customer"));
        assertEquals(root.getInstanceId(), child.getParentInstanceId());
        assertSame(child.getStateInstance(), viewPort.getCurrentStateInstance());

        // After the pop, the stack, the view port's current state and the session all point back
        // at the root alone.
        stack.pop(context, true);
        assertSame(root, stack.peek(context));
        assertSame(root.getStateInstance(), viewPort.getCurrentStateInstance());
        assertFalse(session.containsKey(child.getSessionKey()));
        assertTrue(session.containsKey(root.getSessionKey()));

        // The root scope of a window's view port stays.
        assertThrows(AdfcIllegalStateException.class, () -> stack.pop(context, true));
        // setTopOfStack with the popped child's instance id also throws, so the top cannot move
        // away from the root either.
        assertThrows(AdfcIllegalStateException.class, () -> stack.setTopOfStack(child.getInstanceId()));
    }
}
