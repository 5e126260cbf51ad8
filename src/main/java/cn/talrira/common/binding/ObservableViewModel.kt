/*
 * Lets a lifecycle ViewModel act as a data-binding Observable. Bound views register callbacks
 * through the add and remove methods, and the two notify methods send change events to every
 * registered callback.
 */
package cn.talrira.common.binding

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel

open class ObservableViewModel : ViewModel(), Observable {
    private val callbacks: PropertyChangeRegistry = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    /**
     * 通知属性改变
     */
    fun notifyChange() {
        // Field id 0 tells data binding that all properties changed, so every binding expression
        // on this object is evaluated again.
        callbacks.notifyCallbacks(this, 0, null)
    }

    /**
     * 通知某一个属性改变了
     */
    fun notifyPropertyChanged(fieldId: Int) {
        callbacks.notifyCallbacks(this, fieldId, null)
    }
}
