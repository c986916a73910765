/*
 * Every constructor runs the same setup: the subclass builds its views and background, then the
 * close control, if initView created one, gets a click handler. Subclasses also receive size
 * changes through onContentSizeChanged and slot changes through onSlotChanged, and show ad data
 * through bindAd.
 */
package com.zj.adx.sdk.lz.component.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.adx.sdk.api.QlickAdSlot;
import com.zj.adx.sdk.h1.AdItem;
import com.zj.adx.sdk.h1.AdSlotInfo;
import com.zj.adx.sdk.p0.AdListener;

/**
 * Base of the SDK's feed ad views: builds the view on construction and hides it, telling the
 * listener, when its close control is clicked.
 */
public abstract class BaseFeedView extends FrameLayout {

    public AdListener adListener;
    public QlickAdSlot adSlot;
    public View anchorView;
    public View closeView;
    public TextView labelView;

    public BaseFeedView(Context context) {
        super(context);
        init(context);
    }

    public BaseFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseFeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from the superclass constructor, before the subclass's field initializers, so initView
     * and initBackground must not rely on subclass fields being set.
     */
    private void init(Context context) {
        initView(context);
        initBackground();
        if (closeView != null) {
            // adListener is read when the click happens, so a listener set after construction is
            // still told.
            closeView.setOnClickListener(v -> {
                setVisibility(GONE);
                if (adListener != null) {
                    adListener.onAdClosed(this);
                }
            });
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSlot(QlickAdSlot adSlot) {
        this.adSlot = adSlot;
        onSlotChanged();
    }

    /** Called when the slot changes; does nothing here. */
    public void onSlotChanged() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwarded on every size change, including the first layout from 0×0.
        onContentSizeChanged(w, h);
    }

    /**
     * Not called by this class's constructors.
     */
    public abstract void initAttributes(AttributeSet attrs, int defStyle);

    public abstract void initView(Context context);

    public abstract void onContentSizeChanged(int width, int height);

    public abstract void initBackground();

    public abstract void bindAd(AdSlotInfo slotInfo, AdItem adItem);
}
