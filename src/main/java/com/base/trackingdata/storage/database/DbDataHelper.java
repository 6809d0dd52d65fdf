/*
 * Runs the tracking store's DataBaseManager operations off the calling thread. Writes (insert,
 * deleteExpiredData, updateOverData) are queued on ThreadManager and return at once. Reads other
 * than queryLatestBean run on FutureThreadPool and then block on get(), so the caller still waits
 * for the answer while the query runs on a pool thread. Read failures are swallowed and become 0
 * or null. deleteTrackInfo combines both styles: a blocking count, then a queued delete that trims
 * the store to the configured maximum. Every method first calls PatchProxy.proxy and, when the
 * result is supported, returns that result instead of running its own body.
 */
package com.base.trackingdata.storage.database;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.trackingdata.config.TrackConfig;
import com.base.trackingdata.utils.CommonUtils;
import com.base.trackingdata.utils.FutureThreadPool;
import com.base.trackingdata.utils.ThreadManager;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DbDataHelper {

    /**
     * Single shared instance, created lazily by getInstance; only the synchronized check there
     * keeps it to one.
     */
    private static DbDataHelper INSTANCE;
    /**
     * Passed to each PatchProxy.proxy call in the outer methods; every anonymous task below
     * declares its own static field with this name, which shadows this one inside that task.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Synchronized on the class, so two threads racing on the first call cannot both see INSTANCE
     * as null and create two helpers.
     */
    public static synchronized DbDataHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3308, new Class[0], DbDataHelper.class);
        if (result.isSupported) {
            return (DbDataHelper) result.result;
        }
        if (INSTANCE == null) {
            INSTANCE = new DbDataHelper();
        }
        return INSTANCE;
    }

    /**
     * The Runnable holds references to context and baseBean, not copies, so any change the caller
     * makes to the bean before the task runs is what DataBaseManager.insert receives.
     */
    public void insert(final Context context, final BaseBean baseBean) {
        if (PatchProxy.proxy(new Object[]{context, baseBean}, this, changeQuickRedirect, false, 3309, new Class[]{Context.class, BaseBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // This is fire-and-forget. The row is written later on a ThreadManager task, so this
        // returns before the insert happens and an insert failure never reaches the caller.
        ThreadManager.getInstance().addTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3286, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The manager is looked up with the application context here, while
                // queryLatestBean, the three-argument queryCountBean, deleteExpiredData and
                // updateOverData pass the context they were given.
                DataBaseManager.getInstance(context.getApplicationContext())
                        .insert(baseBean);
            }
        });
    }


    /**
     * Unlike the other reads, this runs DataBaseManager.queryLatestBean on the calling thread, so
     * the database work happens on whatever thread calls it. Any exception becomes null, so a null
     * result does not tell a failure apart from whatever the manager returns when nothing matches.
     */
    public BaseBean queryLatestBean(Context context, String priority) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, priority}, this, changeQuickRedirect, false, 3310, new Class[]{Context.class, String.class}, BaseBean.class);
        if (result.isSupported) {
            return (BaseBean) result.result;
        }
        try {
            return DataBaseManager.getInstance(context)
                    .queryLatestBean(priority);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查询所有的记录数
     */
    private int queryCount(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3311, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The count runs as a Callable on FutureThreadPool, but task.get() below waits for it, so
        // this method still blocks its caller until the query ends.
        FutureTask task = FutureThreadPool.getInstance().executeTask(new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3297, new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                // call() only forwards to queryInBackground(), which does the database work; each
                // of the two steps has its own PatchProxy check, so either can return a proxy
                // result on its own.
                return queryInBackground();
            }

            public Integer queryInBackground() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3296, new Class[0], Integer.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return DataBaseManager.getInstance(context.getApplicationContext())
                        .queryCount();

            }
        });
        try {
            // The Integer from get() is unboxed to int inside the try, so a null result throws
            // NullPointerException and falls to the catch like any other failure.
            return (Integer) task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a failure, so 0 means either an empty table or a failed count;
        // deleteTrackInfo treats both the same and deletes nothing.
        return 0;

    }

    /**
     * Counts through DataBaseManager.queryCountUploaded() on a FutureThreadPool thread and blocks
     * on the result the same way queryCount does; any exception, including a null result being
     * unboxed, gives 0.
     */
    public int queryUnUploadCount(final Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3312, new Class[]{Context.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        FutureTask task = FutureThreadPool.getInstance().executeTask(new Callable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object call() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3299, new Class[0], Object.class);
                if (result.isSupported) {
                    return result.result;
                }
                return queryInBackground();
            }

            public Integer queryInBackground() throws Exception {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3298, new Class[0], Integer.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return DataBaseManager.getInstance(context.getApplicationContext())
                        .queryCountUploaded();

            }
        });
        try {
            return (Integer) task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param priority 查询的优先级
     * @param count    最多查询的记录数
     */
    public List<BaseBean> queryCountBean(final Context context, final String priority, final int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, priority, new Integer(count)}, this, changeQuickRedirect, false, 3313, new Class[]{Context.class, String.class, Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<BaseBean> list;
        try {
            // The task is submitted and get() is called on it in the same expression, so this
            // blocks until DataBaseManager.query(count, priority) finishes; get() wraps anything
            // the query throws in an ExecutionException, which the catch below handles.
            list = (List) FutureThreadPool.getInstance().executeTask(new Callable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3301, new Class[0], Object.class);
                    if (result.isSupported) {
                        return result.result;
                    }
                    return queryInBackground();
                }

                public List<BaseBean> queryInBackground() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3300, new Class[0], List.class);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                    // Uses the context as given rather than its application context, unlike
                    // queryNormalCountBean, which makes the same query call.
                    return DataBaseManager.getInstance(context).query(count, priority);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();

            // A failed or interrupted query returns null rather than an empty list, so callers
            // must check for null before iterating.
            list = null;
        }
        return list;
    }

    /**
     * Same blocking pattern without a priority filter: DataBaseManager.query(count) gets only the
     * row limit, on the application context, and any failure returns null.
     */
    public List<BaseBean> queryCountBean(final Context context, final int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(count)}, this, changeQuickRedirect, false, 3314, new Class[]{Context.class, Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<BaseBean> list;
        try {
            list = (List) FutureThreadPool.getInstance().executeTask(new Callable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3303, new Class[0], Object.class);
                    if (result.isSupported) {
                        return result.result;
                    }
                    return queryInBackground();
                }

                public List<BaseBean> queryInBackground() throws Exception {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3302, new Class[0], List.class);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                    return DataBaseManager.getInstance(context.getApplicationContext())
                            .query(count);

                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * @param priority 查询的优先级
     * @param count    最多查询的记录数
     */
    public List<BaseBean> queryNormalCountBean(final Context context, final String priority, final int count) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, priority, new Integer(count)}, this, changeQuickRedirect, false, 3315, new Class[]{Context.class, String.class, Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<BaseBean> list;
        try {
            // Makes the same DataBaseManager.query(count, priority) call as the three-argument
            // queryCountBean; in the shown code the only difference is that the manager is
            // obtained from the application context.
            list = (List) FutureThreadPool.getInstance().executeTask(new Callable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object call() throws Exception {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3305, new Class[0], Object.class);
                    if (result.isSupported) {
                        return result.result;
                    }
                    return queryInBackground();
                }

                public List<BaseBean> queryInBackground() throws Exception {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3304, new Class[0], List.class);
                    if (result.isSupported) {
                        return (List) result.result;
                    }
                    return DataBaseManager.getInstance(context.getApplicationContext())
                            .query(count, priority);

                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    /**
     * Trims the local store to the configured maximum. The count is taken synchronously, so this
     * call blocks, but the delete is only queued. Example: 1200 stored rows and a
     * getLocal_max_count() of "1000" give needDelete 200, so deleteExpiredData(context, 200) is
     * queued; 800 rows give -200 and nothing is deleted.
     */
    public void deleteTrackInfo(Context context, TrackConfig trackConfig) {
        if (PatchProxy.proxy(new Object[]{context, trackConfig}, this, changeQuickRedirect, false, 3316, new Class[]{Context.class, TrackConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // 查询本地数据库的总记录数
        int localCount = DbDataHelper
                .getInstance()
                .queryCount(context);

        // Also taken when queryCount failed, since it reports failure as 0.
        if (localCount == 0) {
            return;
        }

        // getLocal_max_count() is parsed by CommonUtils.safeParseInt; a positive difference is the
        // number of rows over the limit.
        int needDelete = localCount - CommonUtils.safeParseInt(trackConfig.getLocal_max_count());
        if (needDelete > 0) {
            // The rows are not yet gone when this method returns, because the delete is queued; a
            // second call before that task runs sees the same surplus and queues another delete.
            DbDataHelper
                    .getInstance()
                    .deleteExpiredData(context, needDelete);
        }
    }


    /**
     * @param count 删除的最大条数
     *              批量删除,策略采用直接删除
     */
    public void deleteExpiredData(final Context context, final int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, this, changeQuickRedirect, false, 3317, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Deletion runs later on a ThreadManager task. This method returns at once, and the caller
        // never sees a delete failure.
        ThreadManager.getInstance().addTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3306, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // count is the most rows to remove, per this method's own doc; which rows go is
                // decided inside DataBaseManager.delete.
                DataBaseManager.getInstance(context).delete(count);
            }
        });

    }


    /**
     * Hands curTime to DataBaseManager.updateExpired on a ThreadManager task and returns at once;
     * what counts as expired is decided by that method.
     */
    public void updateOverData(final Context context, final long curTime) {
        if (PatchProxy.proxy(new Object[]{context, new Long(curTime)}, this, changeQuickRedirect, false, 3318, new Class[]{Context.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // curTime is captured now and applied later on a ThreadManager task. updateExpired
        // therefore gets the time of this call, not the time the task runs.
        ThreadManager.getInstance().addTask(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3307, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DataBaseManager.getInstance(context).updateExpired(curTime);
            }
        });

    }
}
