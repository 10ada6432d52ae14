/*
 * Holds a task command in four public fields, which parseJson fills through fastjson.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * A task command sent by the task page script: which task (id, as the server numbers it), how
 * often it was done and rewarded, and its label.
 */
public class TaskBean implements Serializable {

    public int id;
    public int times;
    public int reward_times;
    public String text;

    /**
     * Parses the page's JSON command. Text that is not valid JSON gives an empty task (id 0)
     * rather than null, so the caller can always run it.
     */
    public static TaskBean parseJson(String json) {
        TaskBean bean = null;
        try {
            bean = JSON.parseObject(json, TaskBean.class);
        } catch (Exception e) {
            bean = null;
        }
        // A parse exception and a null result both give a new TaskBean with id, times and
        // reward_times 0 and text null; for example, "abc" yields that empty task.
        return bean == null ? new TaskBean() : bean;
    }
}
