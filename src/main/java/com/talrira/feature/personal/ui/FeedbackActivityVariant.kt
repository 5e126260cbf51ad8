/*
 * Concrete open subclass of FeedbackActivityBase that adds no behaviour of its own.
 */
package com.talrira.feature.personal.ui

open class FeedbackActivityVariant : FeedbackActivityBase() {
}
