/*
 * Parses a JSON task description into a tree of TaskBean nodes, recursing through each "tasks"
 * array.
 */
package com.base.taskcontainer.bean;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskBean {
  public static final int TASK_TYPE_GROUP = 2;
  public static final int TASK_TYPE_NORMAL = 1;
  public static ChangeQuickRedirect changeQuickRedirect;
  public String name;
  public List<TaskBean> tasks;
  public long timeout;
  /**
   * Defaults to 1 (TASK_TYPE_NORMAL), but create overwrites it with optInt, which gives 0 when
   * "type" is missing.
   */
  public int type = 1;

  public static TaskBean create(JSONObject json) throws JSONException {
    PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 1165, new Class[]{JSONObject.class}, TaskBean.class);
    if (redirectResult.isSupported) {
      return (TaskBean) redirectResult.result;
    }
    TaskBean taskBean = new TaskBean();
    taskBean.name = json.optString("name");
    // A missing "timeout" reads as 0, and a missing "name" reads as an empty string.
    taskBean.timeout = json.optLong("timeout");
    taskBean.type = json.optInt("type");
    JSONArray jSONArray = json.optJSONArray("tasks");
    // An absent or empty array leaves tasks null rather than an empty list; TaskManager.createTask
    // accepts both.
    if (!(jSONArray == null || jSONArray.length() <= 0)) {
      int len = jSONArray.length();
      taskBean.tasks = new ArrayList(len);
      for (int i = 0; i < len; i++) {
        taskBean.tasks.add(create(jSONArray.getJSONObject(i)));
      }
    }
    return taskBean;
  }
}
