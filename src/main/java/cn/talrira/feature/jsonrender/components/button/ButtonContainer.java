/*
 * Carries the json and listener props of the button card. The Builder fills a fresh component and
 * will not build until both props are set. onCreateLayout hands only json to the spec, and onClick
 * makes a handler that passes the listener to the spec when a click arrives.
 */
package cn.talrira.feature.jsonrender.components.button;

import com.facebook.litho.ClickEvent;
import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.EventHandler;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.RequiredProp;
import com.facebook.litho.annotations.ResType;

import java.util.BitSet;

import org.json.JSONObject;

/**
 * Litho component made from ButtonContainerSpec: lays out ButtonContainerSpec.INSTANCE's card for
 * the json prop and sends its clicks to the listener prop; instances are made only through create.
 */
public final class ButtonContainer extends Component {

    /**
     * Written only by Builder.json and compared in isEquivalentTo.
     */
    @com.facebook.litho.annotations.Comparable(type = 13)
    @Prop(resType = ResType.NONE)
    public JSONObject json;

    @com.facebook.litho.annotations.Comparable(type = 13)
    @Prop(resType = ResType.NONE)
    public ButtonContainerSpec.OnButtonClickListener listener;

    private ButtonContainer() {
        super("ButtonContainer");
    }

    @Override
    public boolean isEquivalentTo(Component other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        ButtonContainer op = (ButtonContainer) other;
        // Two components with the same id count as equivalent without comparing their props.
        if (this.getId() == op.getId()) return true;
        if (json != null ? !json.equals(op.json) : op.json != null) return false;
        return listener != null ? listener.equals(op.listener) : op.listener == null;
    }

    @Override
    protected Component onCreateLayout(ComponentContext c) {
        // The listener is not needed for layout; it is read only when a click is dispatched
        // through onClick.
        return ButtonContainerSpec.INSTANCE.onCreateLayout(c, json);
    }

    /**
     * The click handler of the component being laid out in c: it calls the spec's onClick with
     * that component's listener.
     */
    public static EventHandler<ClickEvent> onClick(final ComponentContext c) {
        // The scope is captured when the handler is made, so a click uses the listener that
        // component holds at dispatch time.
        final ButtonContainer scope = (ButtonContainer) c.getComponentScope();
        return new EventHandler<ClickEvent>() {
            @Override
            public void dispatchEvent(ClickEvent event) {
                ButtonContainerSpec.INSTANCE.onClick(c, event.view, scope.listener);
            }
        };
    }

    public static ButtonContainer.Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    public static ButtonContainer.Builder create(ComponentContext context, int resId, int resStyle) {
        Builder b = new Builder();
        // Each builder gets its own new component, so props set through one builder never reach
        // another's component.
        b.init(context, resId, resStyle, new ButtonContainer());
        return b;
    }

    public static final class Builder extends Component.Builder<ButtonContainer.Builder> {

        public ComponentContext mContext;
        public ButtonContainer mButtonContainer;
        /**
         * Index i here matches bit i in mRequired: bit 0 is json and bit 1 is listener, which is
         * how checkArgs names missing props.
         */
        private final String[] REQUIRED_PROPS_NAMES = new String[] {"json", "listener"};
        private final int REQUIRED_PROPS_COUNT = 2;
        private final BitSet mRequired = new BitSet(REQUIRED_PROPS_COUNT);

        private void init(ComponentContext context, int resId, int resStyle, ButtonContainer buttonContainer) {
            super.init(context, resId, resStyle, buttonContainer);
            mButtonContainer = buttonContainer;
            mContext = context;
            // Cleared so a reused builder starts with no required prop counted as set.
            mRequired.clear();
        }

        @Override
        public void setComponent(Component component) {
            // Only swaps the component the setters write into; the required bits keep their state.
            mButtonContainer = (ButtonContainer) component;
        }

        @RequiredProp("json")
        public ButtonContainer.Builder json(JSONObject json) {
            this.mButtonContainer.json = json;
            mRequired.set(0);
            return this;
        }

        @RequiredProp("listener")
        public ButtonContainer.Builder listener(ButtonContainerSpec.OnButtonClickListener listener) {
            this.mButtonContainer.listener = listener;
            mRequired.set(1);
            return this;
        }

        @Override
        public ButtonContainer build() {
            // checkArgs throws when any required bit is clear, naming that prop: setting json but
            // not listener leaves bit 1 clear, so the build fails on listener.
            Component.Builder.checkArgs(REQUIRED_PROPS_COUNT, mRequired, REQUIRED_PROPS_NAMES);
            // Returns the same component the setters filled, so further setter calls on this
            // builder still change it.
            return mButtonContainer;
        }

        @Override
        public ButtonContainer.Builder getThis() {
            return this;
        }
    }
}
