/*
 * Gives an Activity running inside an ActivityFragment lazy ViewModels taken from the hosting
 * fragment's activity store, so fragments of that activity can share them.
 */
@file:JvmName("ActivityFragmentViewModelsKt")

package cn.talrira.im.common.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

inline fun <reified VM : ViewModel> IActivityFragmentActivity.activityViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
) = createViewModelLazy(VM::class, {
    // The delegate is read only when the ViewModel is first used, so a null delegate then throws.
    fragmentDelegate!!.fragment.requireActivity().viewModelStore
}, factoryProducer ?: {
    // With no factory given, this uses the hosting activity's default factory, so
    // createViewModelLazy's own fallback is not reached.
    fragmentDelegate!!.fragment.requireActivity().defaultViewModelProviderFactory
})

fun <VM : ViewModel> IActivityFragmentActivity.createViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    // Without a factory, fall back to the hosting fragment's default one
    val factoryPromise = factoryProducer ?: {
        fragmentDelegate!!.fragment.defaultViewModelProviderFactory
    }
    return ViewModelLazy(viewModelClass, storeProducer, factoryPromise)
}
