/*
 * Looks up user profiles by account for text views in recycled lists. A lookup checks the memory
 * cache first, then the Hawk-backed store. A miss, a missing nickname or an expired entry starts a
 * background task on a two-thread pool; the task calls the registered QUserProcess, writes the
 * result to both caches and loads it into the view. Each view keeps a weak link to its latest
 * task, and a finished task updates a view only if that view still points back to it.
 */
package com.library.cache;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ContactsCacheUtils {

    /**
     * At most two profile fetches run at once, and further tasks wait in the pool's queue.
     */
    private static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);

    private static ContactsCacheUtils cache;

    private QUserProcess qUserProcess;

    private Boolean pause = false;

    private final Object mPauseWorkLock = new Object();

    private MMCache mmCache = new MMCache();

    private DBCache dbCache = new DBCache();


    public static ContactsCacheUtils getInstance() {
        if (cache == null) {
            cache = new ContactsCacheUtils();
        }
        return cache;
    }


    /**
     * Clears the memory entries and refills them from the stored map, within the LRU size limit.
     */
    public void rebuildData() {
        mmCache.get().evictAll();
        dbCache.loadCache(mmCache.get());
    }


    public void clearCache() {
        mmCache.get().evictAll();
        dbCache.clear();
    }


    /**
     * 重放text
     */
    public void loadText(String key, RecycleTextView textView) {

        if (key == null || textView == null) {
            return;
        }

        QUser entity = mmCache.get(key);

        if (entity == null) {
            entity = dbCache.get(key);
        }


        if (entity == null || entity.getNickName() == null) {
            requestTask(key, textView);
            return;
        }

        // An expired entry is not shown while the refresh runs, because the task constructor
        // blanks the view first.
        if (entity.isExpire()) {
            requestTask(key, textView);
        } else {
            // Clearing the task link makes any task still running for this view discard its result
            // instead of overwriting the cached data shown here.
            textView.setTask(null);
            textView.load(entity);
        }
    }


    /**
     * 获取qUser
     */
    public QUser getCacheQUser(String key) {
        QUser entity = mmCache.get(key);

        if (entity == null) {
            entity = dbCache.get(key);
        }

        return entity;
    }

    /**
     * 请求处理
     */
    private void requestTask(String key, RecycleTextView textView) {
        // Creating the task resets the view; setTask then replaces any earlier task, whose result
        // will now be ignored.
        EntityWorkerTask task = new EntityWorkerTask(key, textView);
        textView.setTask(task);
        task.executeOnExecutor(DUAL_THREAD_EXECUTOR);
    }


    /**
     * 设置qUserProcess
     */
    public void setQUserProcess(QUserProcess qUserProcess) {
        this.qUserProcess = qUserProcess;
    }


    class EntityWorkerTask extends AsyncTask<Void, Void, QUser> {

        private WeakReference<RecycleTextView> textViewWeakReference;

        private String account;

        EntityWorkerTask(String account, RecycleTextView textView) {
            this.account = account;
            this.textViewWeakReference = new WeakReference<>(textView);
            if (textView != null) {
                textView.reset();
            }
        }

        @Override
        protected QUser doInBackground(Void... params) {

            QUser entity = null;
            synchronized (mPauseWorkLock) {
                // The loop checks again after each wake-up; onCancelled notifies the lock so a
                // cancelled task can leave.
                while (pause && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (!isCancelled()) {
                RecycleTextView textView = getAttachedTextView();
                // No fetch happens if the view now belongs to another task or no QUserProcess is
                // set; the result is then null.
                if (textView != null && qUserProcess != null) {
                    entity = qUserProcess.process(account);
                }
            }

            // A fetched entity is cached even if the view has since moved to another task, so the
            // work is kept.
            if (entity != null) {
                mmCache.put(account, entity);
                dbCache.saveContact(entity);
            }
            return entity;
        }

        @Override
        protected void onPostExecute(QUser value) {

            // A cancelled task treats its result as absent and blanks its view if that view is
            // still attached.
            if (isCancelled()) {
                value = null;
            }

            RecycleTextView textView = getAttachedTextView();
            if (value != null && textView != null) {
                textView.load(value);
            } else {
                if (textView != null) {
                    textView.reset();
                }
            }

        }

        @Override
        protected void onCancelled(QUser value) {
            super.onCancelled(value);
            synchronized (mPauseWorkLock) {
                mPauseWorkLock.notifyAll();
            }
        }


        /**
         * Returns the view only while it is still alive and its current task is this one;
         * otherwise returns null.
         */
        private RecycleTextView getAttachedTextView() {
            RecycleTextView textView = this.textViewWeakReference.get();
            if (textView != null) {
                EntityWorkerTask qUserWorkerTask = textView.get();
                if (this == qUserWorkerTask) {
                    return textView;
                }
            }
            return null;
        }
    }

}
