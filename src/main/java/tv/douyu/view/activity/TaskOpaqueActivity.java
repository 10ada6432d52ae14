package tv.douyu.view.activity;

/**
 * The task page opened over a live room (from the online fish-ball reward dialog): the same page
 * as TaskActivity, declared with an opaque window of its own so the room below is not redrawn
 * through it.
 */
public class TaskOpaqueActivity extends TaskActivity {
}
