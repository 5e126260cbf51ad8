/*
 * Declares an empty public class that has no members of its own.
 */
package cn.rongcloud.rce.lib;

public class TaskDispatcher {
}
