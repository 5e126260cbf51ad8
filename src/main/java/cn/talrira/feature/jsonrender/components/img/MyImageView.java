/*
 * A Litho view component that mounts an ImageView and hands its json and imageAspectRatio props to
 * the MyImageViewSpec singleton for measuring, creating, mounting and unmounting the view. A
 * caller obtains a Builder from create(), the setters write straight into one new component
 * instance, and a bitset records whether the required json prop was set. build() checks that bit
 * before it returns that same instance.
 */
package cn.talrira.feature.jsonrender.components.img;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.ComponentLifecycle;
import com.facebook.litho.Size;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.RequiredProp;
import com.facebook.litho.annotations.ResType;

import java.util.BitSet;

import org.json.JSONObject;

public final class MyImageView extends Component {

    @com.facebook.litho.annotations.Comparable(type = 13)
    @Prop(resType = ResType.NONE)
    public JSONObject json;

    /**
     * When the builder sets no ratio, the default comes from MyImageViewSpec when the instance is
     * constructed.
     */
    @com.facebook.litho.annotations.Comparable(type = 0)
    @Prop(resType = ResType.FLOAT, optional = true)
    public float imageAspectRatio = MyImageViewSpec.INSTANCE.getImageAspectRatio();

    private MyImageView() {
        super("MyImageView");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        MyImageView op = (MyImageView)other;
        // Two instances with the same id count as equivalent without any prop comparison.
        if (this.getId() == op.getId())
            return true;
        else {
            // Float.compare treats two NaN values as equal, and 0.0 and -0.0 as different.
            if (Float.compare(imageAspectRatio, op.imageAspectRatio) != 0) return false;
            // Two null json values match, and a null paired with a non-null value does not;
            // otherwise the result is JSONObject.equals.
            return !(json != null ? !json.equals(op.json) : op.json != null);
        }
    }

    @Override
    public void onMeasure(ComponentContext context, ComponentLayout layout, int widthSpec, int heightSpec, Size size) {
        // canMeasure() returns true, so Litho calls this method, and the spec sizes the view from
        // the width and height specs and the ratio.
        MyImageViewSpec.INSTANCE.onMeasureLayout(context, layout, widthSpec, heightSpec, size, imageAspectRatio);
    }

    @Override
    public Object onCreateMountContent(Context c) {
        return MyImageViewSpec.INSTANCE.onCreateMountContent(c);
    }

    @Override
    public void onMount(ComponentContext context, Object mountedContent) {
        // The cast needs onCreateMountContent to have produced an ImageView; any other view type
        // throws ClassCastException here.
        MyImageViewSpec.INSTANCE.onMount(context, (ImageView)mountedContent, json);
    }

    @Override
    public void onUnmount(ComponentContext context, Object mountedContent) {
        MyImageViewSpec.INSTANCE.onUnmount(context, (ImageView)mountedContent);
    }

    @Override
    public boolean canMeasure() {
        return true;
    }

    @Override
    public ComponentLifecycle.MountType getMountType() {
        return ComponentLifecycle.MountType.VIEW;
    }

    @Override
    public boolean canPreallocate() {
        // With preallocation off, mount content is created only when it is first needed.
        return false;
    }

    @Override
    public int poolSize() {
        // Litho keeps up to three recycled mount-content views of this type.
        return 3;
    }

    public static MyImageView.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static MyImageView.Builder create(ComponentContext context, int resId, int resStyle) {
        Builder b = new Builder();
        // Each call wraps a fresh component, so prop values never carry over between builds.
        b.init(context, resId, resStyle, new MyImageView());
        return b;
    }

    public static final class Builder extends Component.Builder<MyImageView.Builder> {

        public com.facebook.litho.ComponentContext mContext;
        public MyImageView mMyImageView;
        private final String[] REQUIRED_PROPS_NAMES = new String[] {"json"};
        private final int REQUIRED_PROPS_COUNT = 1;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int resId, int resStyle, MyImageView myImageView) {
            super.init(context, resId, resStyle, myImageView);
            mMyImageView = myImageView;
            mContext = context;
            // Clearing the bits makes json count as unset again for the new instance.
            mRequired.clear();
        }

        @Override
        public void setComponent(Component component) {
            // Later setter calls write into the replacement component.
            mMyImageView = (MyImageView)component;
        }

        public MyImageView.Builder imageAspectRatio(float imageAspectRatio) {
            this.mMyImageView.imageAspectRatio = imageAspectRatio;
            return this;
        }

        public MyImageView.Builder imageAspectRatioRes(int resId) {
            this.mMyImageView.imageAspectRatio = mResourceResolver.resolveFloatRes(resId);
            return this;
        }

        public MyImageView.Builder imageAspectRatioAttr(int resId, int defRes) {
            this.mMyImageView.imageAspectRatio = mResourceResolver.resolveFloatAttr(resId, defRes);
            return this;
        }

        public MyImageView.Builder imageAspectRatioAttr(int resId) {
            // Passing 0 as the default resource leaves no fallback resource when the attribute is
            // absent.
            this.mMyImageView.imageAspectRatio = mResourceResolver.resolveFloatAttr(resId, 0);
            return this;
        }

        /**
         * 图片资源
         */
        @RequiredProp("json")
        public MyImageView.Builder json(JSONObject json) {
            this.mMyImageView.json = json;
            // Bit 0 matches the position of "json" in REQUIRED_PROPS_NAMES, so checkArgs can name
            // it when it is missing.
            mRequired.set(0);
            return this;
        }

        @Override
        public MyImageView build() {
            // checkArgs fails when bit 0 is clear, that is, when json() was never called.
            Component.Builder.checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            // The instance returned is the one the setters changed; build() makes no copy.
            return mMyImageView;
        }

        @Override
        public MyImageView.Builder getThis() {
            return this;
        }
    }

}
