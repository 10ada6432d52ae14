/*
 * Checks that dots recorded through PointManager collect in DotManager's shared queue, leave it
 * together on one flush, and reach the dot server from the StandIns rule as a single record whose
 * multi field is encoded. Flushing the emptied queue must post nothing more. A second test checks
 * that DotUtil's room parameters carry the position under pos and have no li_type key.
 */
package com.evmeto.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.test.StandIns;
import tv.douyu.test.Wait;

/** Job 15: dots that the screens record are collected and delivered as one encoded batch. */
@RunWith(RobolectricTestRunner.class)
public class DotSendingTest {

    @Rule
    public StandIns servers = new StandIns();

    @Test
    public void recordedDotsAreDeliveredInOneBatchAndThenCleared() {
        DotManager.getInstance().dots.clear(); // the manager is process-wide: other screens' dots may wait in it
        PointManager.getInstance().dot("click_live_room|page_home", "2001", null);
        PointManager.getInstance().dot("show_startup_figure|com_module");
        // One entry per call, whether or not extra parameters are given.
        assertEquals(2, DotManager.getInstance().dots.size());

        DotManager.getInstance().flush();
        assertTrue("the batch leaves the queue", DotManager.getInstance().dots.isEmpty());
        Wait.until("the batch reaches the dot server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return servers.api.getStore().dots.size() == 1;
            }
        });
        // The server store keeps one record per delivered batch, and its multi field carries every
        // dot that was queued.
        String multi = servers.api.getStore().dots.getJSONObject(0).getString("multi");
        assertTrue("the dots are sent encoded, not as plain JSON", multi.length() > 0 && !multi.startsWith("["));

        DotManager.getInstance().flush();
        // Still 1 after the second flush: an empty batch being posted would raise the count to 2.
        assertEquals("an empty queue sends nothing", 1, servers.api.getStore().dots.size());
    }

    @Test
    public void aRoomPositionIsSentUnderPos() {
        JSONObject params = JSON.parseObject(DotUtil.buildTypeCidPosParams("1", "2", "3"));
        assertEquals("3", params.getString("pos"));
        assertFalse(params.containsKey("li_type"));
    }
}
