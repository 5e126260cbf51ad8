/*
 * Shows an image in a square view whose side length and corner radius come from XML attributes in
 * dp, both multiplied by ThemeManager's font scale. The view registers as a theme listener when
 * inflation finishes and when it is attached, and unregisters on detach. Each theme change
 * triggers a relayout and rebuilds the shape with rounded corners. setAvatarURI sends http and
 * https URIs to ImageLoader and passes every other URI straight to the view.
 */
package cn.talrira.feature.ui.components

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.TypedValue
import cn.talrira.common.imageloader.ImageLoader
import cn.talrira.feature.ui.R
import cn.talrira.feature.ui.theme.Theme
import cn.talrira.feature.ui.theme.ThemeChangedListener
import cn.talrira.feature.ui.theme.ThemeManager
import cn.talrira.feature.ui.theme.Themes
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

class UIAvatar : ShapeableImageView, ThemeChangedListener {

    var size: Float = 0f
    var style: Int = 0
    var radius: Float = 0f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        context.obtainStyledAttributes(attrs, R.styleable.UIAvatar).apply {
            size = getFloat(R.styleable.UIAvatar_ui_width, 0f)
            style = getInt(R.styleable.UIAvatar_ui_style, 0)
            radius = getFloat(R.styleable.UIAvatar_ui_radius, 0f)
        }.recycle()
        if (isInEditMode) {
            ThemeManager.setTheme(Themes.WHITE)
        }
    }

    private fun dp2px(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
                .toInt()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ThemeManager.addListener(this)
        onThemeChanged(ThemeManager.theme)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ThemeManager.addListener(this)
        onThemeChanged(ThemeManager.theme)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ThemeManager.removeListener(this)
    }

    /**
     * The parent's measure specs are ignored and both sides are forced EXACTLY to the scaled size.
     * For example, size 40 and ratio 1.2 give 48 dp, converted to px. A missing ui_width leaves
     * size 0 and gives a 0×0 view.
     */
    override fun onMeasure(width: Int, height: Int) {
        val ratio = ThemeManager.getFontScale(context)
        val length = dp2px(size * ratio)
        super.onMeasure(MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY))
    }

    override fun onThemeChanged(theme: Theme) {
        requestLayout()
        val ratio = ThemeManager.getFontScale(context)
        // Style 0 uses half the side length, so the corners meet and the avatar becomes a circle
        // (size 40 gives a 20 dp radius before scaling). Any other style uses the ui_radius
        // attribute.
        val radiusSize = when (style) {
            0 -> size / 2
            else -> radius
        }
        shapeAppearanceModel = shapeAppearanceModel.toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, dp2px(radiusSize * ratio).toFloat()).build()
    }

    fun setAvatarURI(uri: Uri?) {
        // A null URI fails both scheme checks and reaches setImageURI(null).
        if (uri?.scheme == "http" || uri?.scheme == "https") {
            ImageLoader.load(context, uri, this)
        } else {
            setImageURI(uri)
        }
    }
}
