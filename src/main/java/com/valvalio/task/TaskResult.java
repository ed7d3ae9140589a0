/*
 * Enum with no constants, so a variable of this type can only hold null.
 */
package com.valvalio.task;

public enum TaskResult {
}
