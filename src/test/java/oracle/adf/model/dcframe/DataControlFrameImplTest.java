/*
 * Exercises a data control frame: registering a data control, running a request and a transaction
 * through it, and releasing it. A recording data control logs each lifecycle call, so the first
 * test can check that the frame forwards begin, commit, rollback and end in that order, with
 * release last. The second test loads the application's binding context. It checks that the
 * current frame holds the page definition's binding container and that beginning and ending the
 * context's request reaches every data control of the frame.
 */
package oracle.adf.model.dcframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.ManagedDataControl;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;

import org.junit.jupiter.api.Test;

class DataControlFrameImplTest {

    /**
     * Logs each begin, commit, rollback, end and release into calls. The test sets dirty directly,
     * and commit and rollback clear it, as a finished transaction would.
     */
    static class RecordingDataControl extends DCDataControl implements ManagedDataControl {
        final List<String> calls = new ArrayList<String>();
        boolean dirty;

        RecordingDataControl(String name) { super(name); }
        public Object getDataProvider() { return this; }
        public boolean isTransactionDirty() { return dirty; }
        public void commitTransaction() { calls.add("commit"); dirty = false; }
        public void rollbackTransaction() { calls.add("rollback"); dirty = false; }
        public Serializable createSnapshot() { return null; }
        public void restoreSnapshot(Serializable snapshot) { }
        /**
         * Each override calls the base method before logging, so the base behaviour still runs.
         */
        @Override public void beginRequest(HashMap ctx) { super.beginRequest(ctx); calls.add("begin"); }
        @Override public void endRequest(HashMap ctx) { super.endRequest(ctx); calls.add("end"); }
        @Override public void release() { super.release(); calls.add("release"); }
    }

    @Test
    void frameRunsRequestAndTransactionOfItsDataControls() {
        BindingContext context = new BindingContext();
        DataControlFrameImpl frame = new DataControlFrameImpl("frame1", null, null, null, context);
        context.setCurrentFrameInternal(frame);
        RecordingDataControl dc = new RecordingDataControl("EmpDC");
        frame.addDataControl("EmpDC", dc);
        assertSame(dc, frame.findDataControl("EmpDC"));
        // Adding the data control to the frame records the frame's name on it.
        assertEquals("frame1", dc.getDataControlFrameName());

        frame.beginRequest(context, new HashMap());
        frame.beginTransaction(null);
        assertTrue(frame.isTransactionOpen());
        dc.dirty = true;
        // The frame reports dirty as soon as its data control does, and commit clears the flag
        // through commitTransaction.
        assertTrue(frame.isTransactionDirty());
        frame.commit();
        assertFalse(frame.isTransactionOpen());
        assertFalse(frame.isTransactionDirty());
        // Commit closed the first transaction, so a new one is opened before the rollback.
        frame.beginTransaction(null);
        frame.rollback();
        frame.endRequest(context, new HashMap());
        // One entry per step, in the order the frame ran them, and no release yet.
        assertEquals(List.of("begin", "commit", "rollback", "end"), dc.calls);

        frame.release();
        // Release reaches the data control last, drops the frame from the context's lookup and
        // empties its data control list.
        assertEquals("release", dc.calls.get(dc.calls.size() - 1));
        assertNull(context.findDataControlFrame("frame1"));
        assertTrue(frame.datacontrols().isEmpty());
    }

    @Test
    void bindingContextsFrameHoldsItsContainersAndEndsItsDataControlsRequests() {
        BindingContext context = BindingContext.load(getClass().getClassLoader());
        context.beginRequest(null, new HashMap());
        DCBindingContainer bc = context.findBindingContainer("flow_customerPageDef");
        DataControlFrameImpl frame = (DataControlFrameImpl) context.dataControlFrame();
        assertSame(bc, frame.getBindingContainer("flow_customerPageDef"));
        // The request was begun before the binding container was looked up, yet both of the
        // frame's data controls report being in a request. Ending the request takes every one of
        // them out again.
        assertEquals(2, frame.datacontrols().size());
        assertTrue(frame.datacontrols().stream().allMatch(DCDataControl::isInRequest));
        context.endRequest(null, new HashMap());
        assertTrue(frame.datacontrols().stream().noneMatch(DCDataControl::isInRequest));
    }
}
