/*
 * Receives each GenericTask stage on the UI thread, with the task that raised it passed first.
 */
package com.valvalio.task;

/**
 * GenericTask 的回调；onProgressUpdate 的 values 为 (total, current)
 */
public interface TaskListener {

    public String getName();

    public void onPreExecute(GenericTask task);

    public void onPostExecute(GenericTask task, String rspCode);

    public void onProgressUpdate(GenericTask task, Object... values);

    public void onCancelled(GenericTask task);

}
