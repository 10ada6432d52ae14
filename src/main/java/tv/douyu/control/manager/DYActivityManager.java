/*
 * Tracks live activities in a static stack so any code can find the top one, finish activities
 * singly, by class or all at once, and exit the app. The stack is created on the first push.
 * currentActivity, size and finishAll handle a stack that was never created, while the other
 * methods expect push to have run.
 */
package tv.douyu.control.manager;

import android.app.Activity;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Stack;

public class DYActivityManager {
    private static final String TAG = "ZC_DYActivityManager";

    private static DYActivityManager instance;
    /**
     * Static and shared by every caller; entries are in push order, with the top last.
     */
    private static Stack<Activity> activityStack; //管理栈

    private DYActivityManager() {
    }

    public static DYActivityManager getInstance()
    {
        if (instance == null)
            instance = new DYActivityManager();
        return instance;
    }

    public void push(Activity activity)
    {
        if (activityStack == null)
        {
            activityStack = new Stack<Activity>();
        }

        activityStack.add(activity);
    }

    public Activity currentActivity()
    {

        if ( activityStack == null || activityStack.isEmpty()) return null;

        return activityStack.lastElement();
    }

    public void finishCurrent()
    {
        // Needs a non-empty stack, since lastElement throws otherwise.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Activity activity)
    {
        if (activity != null)
        {
            // Removed before finish so the stack stops listing it.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void removeActivity(Activity activity)
    {
        if (activity != null)
        {
            // Drops the entry without finishing the activity.
            activityStack.remove(activity);
        }
    }

    public void finishActivities(Class<?> cls)
    {
        // 遍历副本，避免遍历时从栈中移除
        for (Activity activity : new ArrayList<Activity>(activityStack))
        {
            // Exact class match, so subclasses are not finished.
            if (activity.getClass().equals(cls))
            {
                finishActivity(activity);
            }
        }
    }

    public int size()
    {
        return (activityStack == null)? 0 : activityStack.size();
    }

    public void finishAll()
    {
        if (activityStack == null || activityStack.size() == 0) return;

        // finish() does not touch the stack, so the indexes stay stable; the stack is cleared once
        // afterwards.
        for (int i = 0; i < activityStack.size(); i++)
        {
            if (activityStack.get(i) != null)
            {
                MasterLog.c(TAG,"[finishAllActivity]" + activityStack.get(i));
                activityStack.get(i).finish();
            }
        }

        activityStack.clear();
    }

    public void exitApp(boolean closeProcess) {
        try {
            // Errors while finishing are swallowed, so the finally block still decides on process
            // exit.
            finishAll();
        } catch (Exception e) {
        }
        finally
        {
            // The process is killed only when closeProcess is true; false just finishes the
            // activities.
            if(closeProcess){
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
