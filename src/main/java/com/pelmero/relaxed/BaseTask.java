/*
 * Abstract task type that joins AbstractTask with the TaskHandle interface and adds no members.
 */
package com.pelmero.relaxed;

public abstract class BaseTask extends AbstractTask implements TaskHandle {
}
