/*
 * An abstract TaskListener that redeclares getName and the four task callbacks as abstract, so
 * every concrete subclass must implement each one itself.
 */
package com.valvalio.task;

public abstract class TaskAdapter implements TaskListener {

    @Override
    public abstract String getName();

    @Override
    public abstract void onCancelled(GenericTask task);

    @Override
    public abstract void onPostExecute(GenericTask task, String rspCode);

    @Override
    public abstract void onPreExecute(GenericTask task);

    @Override
    public abstract void onProgressUpdate(GenericTask task, Object... params);

}
