/*
 * Runs an Activity inside a Fragment: a LocalActivityManager starts it, and the decor view of its
 * window is placed in the fragment's LinearLayout. The class to launch, its id and its starting
 * intent come from the arguments bundle when newInstance2 or create built the fragment, and
 * otherwise from fields set through the setters. onAttach creates the manager, onCreateView
 * supplies the container, and onActivityCreated then starts the activity and attaches its view, so
 * the later lifecycle callbacks depend on that order. Pause, resume, stop and destroy are passed
 * on to the manager, while visibility hints, activity results and back presses go to the hosted
 * activity, partly through reflection.
 */
package cn.talrira.im.common.navigation

import android.app.Activity
import android.app.LocalActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import java.lang.reflect.Method
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.full.declaredFunctions
import kotlin.reflect.jvm.isAccessible

open class ActivityFragment : androidx.fragment.app.Fragment() {
    @Deprecated("use intent2")
    fun getIntent(): Intent? {
        return this.intent
    }

    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    // The intent stored in the arguments takes precedence over the one set directly
    private val intent2: Intent?
        get() {
            // When there are no arguments or they hold no "intent", this falls back to the field,
            // which setIntent or onActivityCreated fills.
            return arguments?.getParcelable<Intent>("intent") ?: intent
        }

    fun getData(): Uri? {
        return this.data
    }

    fun setData(data: Uri?) {
        this.data = data
    }

    fun getLocalActivityManager(): LocalActivityManager {
        return this.localActivityManager
    }

    fun setLocalActivityManager(localActivityManager: LocalActivityManager) {
        this.localActivityManager = localActivityManager
    }

    fun getContainerView(): LinearLayout {
        return this.containerView
    }

    fun setContainerView(containerView: LinearLayout) {
        this.containerView = containerView
    }

    @Deprecated("use getActivity", ReplaceWith("activity"))
    fun getMActivity(): Activity {
        return this.mActivity
    }

    fun setMActivity(mActivity: Activity) {
        this.mActivity = mActivity
    }


    private var data: Uri? = null
    private lateinit var localActivityManager: LocalActivityManager
    private lateinit var containerView: LinearLayout
    private var intent: Intent? = null
    private lateinit var decorView: View
    /**
     * Stays -1 with null data unless setResult is called, and onDestroy hands this pair to the
     * target fragment.
     */
    private var mResultCode: Int = -1
    private var mResultData: Intent? = null
    private lateinit var mActivity: Activity

    @Deprecated("use activityClass2")
    fun getActivityClass(): KClass<*>? {
        return this.activityClass
    }

    fun setActivityClass(activityClass: KClass<*>?) {
        this.activityClass = activityClass
    }

    /**
     * A class name in the arguments takes precedence over the field and is loaded with
     * Class.forName; if neither is set, the !! throws NullPointerException.
     */
    private fun getActivityClass2(): KClass<*> {
        return (arguments?.getString("activityClass")
            ?.let { Class.forName(it) }?.kotlin ?: this.activityClass)!!
    }

    private var activityClass: KClass<*>? = null

    @Deprecated("use activityId2")
    fun getActivityId(): String {
        return this.activityId
    }

    fun setActivityId(activityId: String) {
        this.activityId = activityId
    }

    /**
     * Used by the manager as the key of the hosted activity, so startActivity and
     * getWrappedActivity must resolve the same id.
     */
    private var activityId: String = ""

    private val activityId2: String
        get() {
            return arguments?.getString("activityId") ?: activityId
        }

    override fun onPause() {
        Log.i("ActivityFragment", "activityId=${activityId2},onPause")
        super.onPause()
        // Passes whether the host activity is finishing, and false when the fragment is detached.
        this.localActivityManager.dispatchPause(activity?.isFinishing ?: false)
    }

    override fun onResume() {
        Log.i("ActivityFragment", "activityId=${activityId2},onResume")
        super.onResume()
        this.localActivityManager.dispatchResume()
    }

    override fun onAttach(activity: Activity) {
        Log.i("ActivityFragment", "activityId=${activityId2},onAttach")
        super.onAttach(activity)
        // Each attach replaces the manager, so any activity the previous manager held is no longer
        // reachable through getWrappedActivity.
        this.localActivityManager = LocalActivityManager(activity, true)
        this.mActivity = activity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.i("ActivityFragment", "activityId=${activityId2},onCreateView")
        val fragmentView = inflater.inflate(
            R.layout.fragment_activity_fragment,
            container, false
        )
        val linearLayout = fragmentView.findViewById<View>(R.id.fragment_activity_fragment) as LinearLayout
        this.containerView = linearLayout
        return fragmentView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Log.i("ActivityFragment", "activityId=${activityId2},setUserVisibleHint:${isVisibleToUser}")
        super.setUserVisibleHint(isVisibleToUser)
        try {
            // Forward the hint to the hosted activity if it declares such a method
            getWrappedActivity()?.run {
                // Matches only by name and only among the methods the runtime class itself
                // declares; any reflection failure is caught and logged below.
                this.javaClass.declaredMethods.find { it.name == "setUserVisibleHint" }
                    ?.invoke(this, isVisibleToUser)
            }
        } catch (exception: Exception) {
            Log.e("ActivityFragment","setUserVisibleHint Error:${exception.message}")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Log.i("ActivityFragment", "activityId=${activityId2},onActivityCreated")
        super.onActivityCreated(savedInstanceState)
        this.localActivityManager.dispatchCreate(savedInstanceState)
        val navigationHostName = arguments?.getString("NavigationHostName")
        // The same host name is also put into the intent below so the hosted activity can find it.
        navigationHost = NavigationHostManager.getNavigationHost(navigationHostName)
        // On a restore the extras and callback are not applied again and intent2 is used as it is.
        if (savedInstanceState == null) {
            // Without a given intent, an explicit one for the activity class is built with the
            // stored data and saved in the field, so intent2 returns it at startActivity.
            val intent = this.intent2 ?: Intent(context, getActivityClass2().java).apply {
                data = this@ActivityFragment.data
            }.also { this.intent = it }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("NavigationHostName", navigationHostName)
            intent.putExtra("isActivityFragment", true)
            // Runs after the default extras, so the callback can overwrite them.
            onCreateIntent?.invoke(intent)
        }
        val window = this.localActivityManager.startActivity(this.activityId2, this.intent2)
        decorView = window.decorView
        // -1 is MATCH_PARENT, so the hosted window fills the container in both dimensions.
        val layoutParams = LinearLayout.LayoutParams(-1, -1)
        // A view can have only one parent, and the decor view may still sit in another container,
        // so it is detached there before it is added here.
        if (decorView.parent != containerView) {
            (decorView.parent as ViewGroup?)?.removeView(decorView)
        }
        containerView.addView(decorView, layoutParams)
        // Only activities that implement IActivityFragmentActivity get a delegate back to this
        // fragment and its navigation host; onDestroy clears it.
        getWrappedActivity()?.let {
            if (it is IActivityFragmentActivity) {
                it.fragmentDelegate = ActivityFragmentDelegate(this, navigationHost)
                it.onFragmentActivityCreated(this, savedInstanceState)
            }
        }

    }

    fun getOnCreateIntent(): ((Intent) -> Unit)? {
        return onCreateIntent
    }

    fun setOnCreateIntent(onCreateIntent: ((Intent) -> Unit)?) {
        this.onCreateIntent = onCreateIntent
    }

    private var onCreateIntent: ((Intent) -> Unit)? = null
    private var navigationHost: INavigationHost? = null


    override fun onStop() {
        Log.i("ActivityFragment", "activityId=${activityId2},onStop")
        super.onStop()
        this.localActivityManager.dispatchStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.i(
            "ActivityFragment",
            "activityId=${activityId2},onActivityResult:requestCode=$requestCode,resultCode=$resultCode,intent=$intent"
        )
        val activity = getWrappedActivity()
        // First looks for a Kotlin function named onActivityResult declared by the hosted class,
        // then for a Java method of that name, and makes it accessible. It is called with the
        // wrapped activity as receiver, and a failure is logged as a warning.
        try {
            (getActivityClass2().declaredFunctions.firstOrNull { it.name == "onActivityResult" }
                ?.apply {
                    isAccessible = true
                }
                ?: (getActivityClass2().java.getDeclaredMethod("onActivityResult")?.apply {
                    isAccessible = true
                })
                    )?.run {
                    if (this is KFunction<*>)
                        call(activity, requestCode, resultCode, intent)
                    else if (this is Method) {
                        invoke(activity, requestCode, resultCode, intent)
                    } else Unit
                }
        } catch (e: Exception) {
            Log.w("ActivityFragment", e.message ?: "error", e)
        }

    }

    override fun onDestroy() {
        Log.i("ActivityFragment", "activityId=${activityId2},onDestroy")
        // Delivers the pair stored by setResult, or -1 and null, to the target fragment under its
        // request code before teardown.
        targetFragment?.onActivityResult(targetRequestCode, mResultCode, mResultData)
        super.onDestroy()
        this.localActivityManager.dispatchDestroy(activity?.isFinishing ?: false)
        getWrappedActivity()?.let {
            if (it is IActivityFragmentActivity) {
                it.fragmentDelegate = null
            }
        }
    }

    fun setResult(resultCode: Int, data: Intent) {
        // The lock keeps the code and data written as one pair.
        synchronized(this) {
            this.mResultCode = resultCode
            this.mResultData = data
        }
    }

    fun onBackPressed() {
        getWrappedActivity()?.onBackPressed()
    }

    fun getWrappedActivity(): Activity? {
        // Returns null before onAttach, because the manager is lateinit, and also while the
        // manager has no activity under this id.
        return if (this::localActivityManager.isInitialized) this.localActivityManager.getActivity(
            this.activityId2
        ) else null
    }

    companion object {
        @Deprecated("use newInstance2<T>(id,intent),传参改为arguments，需要测试Activity/Fragment 重建流程", ReplaceWith("ActivityFragment.newInstance2<T>(id,intent)"), level = DeprecationLevel.ERROR)
        @JvmOverloads
        inline fun <reified T : Activity> newInstance(
            id: String = T::class.java.name,
            intent: Intent? = null
        ): ActivityFragment {
            // Uses the field-based factory below, whose values are not in the arguments.
            return newInstance(T::class, id, intent)
        }

        @Deprecated("use newInstance2(kClass,id,intent),传参改为arguments，需要测试Activity/Fragment 重建流程", ReplaceWith("ActivityFragment.newInstance2(kClass,id,intent)"), level = DeprecationLevel.WARNING)
        @JvmOverloads
        fun newInstance(
            kClass: KClass<*>,
            id: String = kClass.java.name,
            intent: Intent? = null
        ): ActivityFragment {
            // Fields, unlike arguments, are not kept when the framework recreates the fragment
            // with its no-argument constructor.
            return ActivityFragment().apply {
                setActivityClass(kClass)
                setActivityId(id)
                setIntent(intent)
            }
        }

        inline fun <reified T : Activity> newInstance2(
            id: String = T::class.java.name,
            intent: Intent? = null
        ): ActivityFragment {
            return newInstance2(T::class, id, intent)
        }

        fun newInstance2(
            kClass: KClass<*>,
            id: String = kClass.java.name,
            intent: Intent? = null
        ): ActivityFragment {
            // The values go into the arguments so that they survive recreation; the class is
            // stored by qualified name and loaded again in getActivityClass2.
            return ActivityFragment().apply {
                arguments = Bundle().apply {
                    putString("activityClass", kClass.qualifiedName)
                    putString("activityId", id)
                    putParcelable("intent", intent)
                }
            }
        }

        /**
         * Like newInstance2, and onCreateIntent adds the extras when the hosted intent is built.
         */
        fun create(
            kClass: KClass<*>,
            id: String,
            intent: Intent?,
            onCreateIntent: ((Intent) -> Unit)?
        ): ActivityFragment {
            // The callback is kept in a field, not in the arguments, so it is gone after the
            // fragment is recreated.
            return newInstance2(kClass, id, intent).apply { setOnCreateIntent(onCreateIntent) }
        }
    }
}
