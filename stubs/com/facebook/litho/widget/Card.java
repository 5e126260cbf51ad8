// Stand-in for Litho (com.facebook.litho, old 0.x release): only the members the app calls; components are mounted as plain Android views (no Yoga layout, no incremental mount).
package com.facebook.litho.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

/** A card around one content component, mounted as a FrameLayout with a rounded background. */
public final class Card extends Component {
    Component content;
    int cardBackgroundColorRes;
    float cornerRadiusPx;
    float elevationPx;

    private Card() {
        super("Card");
    }

    public Component getContent() {
        return content;
    }

    @Override
    protected View createView(ComponentContext c) {
        FrameLayout card = new FrameLayout(c.getAndroidContext());
        GradientDrawable background = new GradientDrawable();
        // With no color resource set, id 0 resolves to color 0, a fully transparent fill, whereas
        // Litho's Card defaults to a white background.
        background.setColor(c.getResourceResolver().resolveColorRes(cardBackgroundColorRes));
        background.setCornerRadius(cornerRadiusPx);
        card.setBackground(background);
        // The shadow comes from the platform's view elevation on the FrameLayout, while Litho's
        // Card paints its own shadow drawable around the content.
        card.setElevation(elevationPx);
        if (content != null) {
            card.addView(content.mount(c));
        }
        return card;
    }

    public static Builder create(ComponentContext c) {
        Builder builder = new Builder();
        builder.init(c, 0, 0, new Card());
        return builder;
    }

    public static final class Builder extends Component.Builder<Builder> {
        Card mCard;

        void init(ComponentContext c, int defStyleAttr, int defStyleRes, Card card) {
            super.init(c, defStyleAttr, defStyleRes, card);
            mCard = card;
        }

        public Builder content(Component content) {
            mCard.content = content;
            return this;
        }

        public Builder content(Component.Builder<?> content) {
            mCard.content = content == null ? null : content.build();
            return this;
        }

        public Builder cardBackgroundColorRes(int resId) {
            mCard.cardBackgroundColorRes = resId;
            return this;
        }

        public Builder cornerRadiusDip(float dips) {
            mCard.cornerRadiusPx = mResourceResolver.dipsToPixels(dips);
            return this;
        }

        public Builder elevationDip(float dips) {
            mCard.elevationPx = mResourceResolver.dipsToPixels(dips);
            return this;
        }

        @Override
        public void setComponent(Component component) {
            mCard = (Card) component;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        @Override
        public Card build() {
            return mCard;
        }
    }
}
