/*
 * An empty class for the lock feature, with no constants or other members.
 */
package com.talrira.feature.lock;

public class LockConstants {

}
