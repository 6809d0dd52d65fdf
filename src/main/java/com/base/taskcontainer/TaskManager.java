/*
 * Builds trees of tasks from JSON and keeps a static registry of task classes by name.
 * createTasksByJson parses the string into a TaskBean tree, then createTask walks it depth-first.
 * Type 2 nodes become TaskGroup containers, other nodes are looked up by name, and each child's
 * result is attached to its parent with addTask. Names must be registered with registerTask before
 * a tree is built, or their lookup yields null. Each method first asks PatchProxy, and when the
 * result reports isSupported it returns that result instead of running its own body.
 */
package com.base.taskcontainer;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.taskcontainer.bean.TaskBean;
import com.base.taskcontainer.task.AbstractTask;
import com.base.taskcontainer.task.TaskGroup;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskManager {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Name-to-class registry filled by registerTask; registering the same name again replaces the
   * earlier class.
   */
  private static Map<String, Class<? extends AbstractTask>> taskClassMap = new HashMap();
  /**
   * Last instance created for each name, held weakly so it can be collected; getTaskByName hands
   * it back while it is still reachable.
   */
  private static Map<String, WeakReference<AbstractTask>> taskInstanceMap = new HashMap();

  public static AbstractTask createTasksByJson(String jsonString) throws Exception {
    PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{jsonString}, null, changeQuickRedirect, true, 1160, new Class[]{String.class}, AbstractTask.class);
    if (redirectResult.isSupported) {
      return (AbstractTask) redirectResult.result;
    }
    // Throws if the string is not valid JSON, or if an entry of a "tasks" array is not an object.
    return createTask(TaskBean.create(new JSONObject(jsonString)));
  }

  private static AbstractTask createTask(TaskBean taskBean) {
    PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{taskBean}, null, changeQuickRedirect, true, 1162, new Class[]{TaskBean.class}, AbstractTask.class);
    if (redirectResult.isSupported) {
      return (AbstractTask) redirectResult.result;
    }
    AbstractTask pAbstractTask;
    if (taskBean.type == 2) {
      pAbstractTask = new TaskGroup();
    } else {
      pAbstractTask = getTaskByName(taskBean.name);
    }
    // A null node drops its whole subtree, and addTask skips null children, so an unregistered
    // child name just leaves a gap.
    if (pAbstractTask != null && !(taskBean.tasks == null || taskBean.tasks.size() <= 0)) {
      int len = taskBean.tasks.size();
      for (int i = 0; i < len; i++) {
        pAbstractTask.addTask(createTask(taskBean.tasks.get(i)));
      }
    }
    return pAbstractTask;
  }

  public static AbstractTask getTaskByName(String taskName) {
    PatchProxyResult redirectResult = PatchProxy.proxy(new Object[]{taskName}, null, changeQuickRedirect, true, 1163, new Class[]{String.class}, AbstractTask.class);
    if (redirectResult.isSupported) {
      return (AbstractTask) redirectResult.result;
    }
    // Reuse a still-alive instance of a registered task if one exists
    if (taskClassMap.containsKey(taskName)) {
      WeakReference<AbstractTask> taskWeakReference = taskInstanceMap.get(taskName);
      if (taskWeakReference != null) {
        AbstractTask pTask = taskWeakReference.get();
        if (pTask != null) {
          return pTask;
        }
      }
    }
    Class<? extends AbstractTask> taskClass = (Class) taskClassMap.get(taskName);
    if (taskClass != null) {
      try {
        // newInstance needs an accessible no-argument constructor; any failure is printed and
        // falls through to return null.
        AbstractTask abstractTask = (AbstractTask) taskClass.newInstance();
        // While this instance stays reachable, the same name yields the same object, so two nodes
        // with one name in a tree share it.
        taskInstanceMap.put(taskName, new WeakReference(abstractTask));
        return abstractTask;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public static void registerTask(String taskName, Class<? extends AbstractTask> clazz) {
    if (PatchProxy.proxy(new Object[]{taskName, clazz}, null, changeQuickRedirect, true, 1164, new Class[]{String.class, Class.class}, Void.TYPE).isSupported) {
      return;
    }
    taskClassMap.put(taskName, clazz);
  }
}
