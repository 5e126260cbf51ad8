/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.talrira.im;

public final class MyApplication2_ComponentTreeDeps {
}
