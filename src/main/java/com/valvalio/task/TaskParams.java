/*
 * Named argument bag for a task, where putting an existing key replaces its earlier value.
 */
package com.valvalio.task;

import java.util.HashMap;

/**
 * 任务参数表
 */
public class TaskParams {

    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    /**
     * 值的 toString()，无此键时为 null
     */
    public String getString(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * Returns the live map, so changes made through it are visible to getString.
     */
    public HashMap<String, Object> getParams() {
        return params;
    }

}
