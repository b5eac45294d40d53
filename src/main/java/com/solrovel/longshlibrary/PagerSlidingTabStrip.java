/*
 * Builds a horizontally scrolling row of tabs that mirrors a ViewPager and follows it as it moves.
 * setViewPager inflates one tab per adapter page and installs the inner PageListener on the pager.
 * From then on, the pager's scroll, state and selection callbacks update currentPosition,
 * currentPositionOffset and selectedPosition, scroll the strip and restyle the tabs, and then pass
 * each event on to any listener given through setOnPageChangeListener. onDraw reads the same
 * fields to paint the underline, an indicator blended between two tabs, and the dividers. Until
 * setViewPager runs, tabCount is 0, so drawing the indicator and scrolling to a tab do nothing.
 */
package com.solrovel.longshlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sideways scrolling strip of tabs, one per page of a ViewPager. It draws an underline along
 * its bottom, dividers between the tabs and an indicator under the current tab that follows the
 * pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds the tabs in adapter order, so child i is page i; every lookup by position relies on
     * this.
     */
    private final LinearLayout tabsContainer;
    /**
     * The one listener put on the pager; each of its callbacks also goes to delegatePageListener
     * when one is set.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ViewPager pager;
    private final Paint rectPaint = new Paint();
    private final Paint dividerPaint = new Paint();

    /**
     * currentPosition and currentPositionOffset follow a drag (the left page and the fraction
     * towards the next), selectedPosition sets the highlighted text colour, and lastScrollX is the
     * last scroll target.
     */
    private int tabCount, currentPosition, selectedPosition, lastScrollX;
    private float currentPositionOffset;

    private int indicatorColor, underlineColor, dividerColor;
    private float indicatorHeight, underlineHeight;
    private int dividerPadding, tabPadding, scrollOffset, tabBackgroundResId, tabTextSize;
    private boolean shouldExpand, textAllCaps, indicatorInFollowerTv, msgToastPager;
    /**
     * When false, both touch hooks refuse events, so the strip cannot be dragged.
     */
    private boolean tabsScroll = true;
    private int tabTextColor = 0xFF666666;
    /**
     * Equal to tabTextColor until setSelectedTextColorResource changes it, so by default the
     * selected tab looks like the others.
     */
    private int selectedTabTextColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width when the tabs are narrower, which the
        // shouldExpand weights need to share the whole width.
        setFillViewport(true);
        // A HorizontalScrollView skips onDraw by default; without this, no underline, indicator or
        // dividers appear.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Each attribute falls back to the given default, converted with dm; at density 2 the
        // indicator's 8dp default becomes 16 pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000);
        indicatorHeight = a.getDimension(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, dp(8, dm));
        underlineHeight = a.getDimension(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, dp(2, dm));
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, (int) dp(12, dm));
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) dp(24, dm));
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, (int) dp(52, dm));
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, false);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, R.drawable.background_tab);
        a.recycle();
        // Kept in pixels because updateTabStyles applies it with COMPLEX_UNIT_PX; 12sp at scaled
        // density 3 gives 36.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
        dividerPaint.setStrokeWidth(dp(1, dm));
    }

    /**
     * Converts density-independent pixels to pixels; for example, 24dp at density 3 gives 72.
     */
    private static float dp(float value, DisplayMetrics dm) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, dm);
    }

    /**
     * Makes one tab per page of the pager's adapter, titled with the page title, and listens to
     * the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any listener already on the pager, so outside listeners receive pager
        // events only through this strip's setOnPageChangeListener.
        pager.setOnPageChangeListener(pageListener);
        // Clearing first lets a second call rebuild the tabs for a new adapter without duplicating
        // them.
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.layout_tv, tabsContainer, false);
            ((TextView) tab.findViewById(R.id.tv_content)).setText(pager.getAdapter().getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // Both start at the page already shown, so the indicator and the highlighted text match it
        // before any scroll.
        currentPosition = selectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /**
     * Every setter that affects tabs calls this, so a change applies to all existing tabs at once.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View tab = tabsContainer.getChildAt(i);
            // Width 0 with weight 1 splits the container equally; otherwise each tab is as wide as
            // its content.
            tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setBackgroundResource(tabBackgroundResId);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            TextView tv = tab.findViewById(R.id.tv_content);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tv.setAllCaps(textAllCaps);
            tv.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
        }
    }

    /**
     * Scrolls so that the point offset pixels into tab position sits scrollOffset from the left
     * edge. For example, a tab at left 300 with offset 50 and scrollOffset 156 scrolls to 194. For
     * the first tab at rest, scrollOffset is not subtracted, so the strip stays at 0.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // Equal targets are skipped, so the many onPageScrolled calls of a drag scroll only when
        // the target moves.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(underlineColor);
        // The underline uses the container's width, so it spans every tab even when the strip is
        // scrolled.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        float[] line = indicatorBounds(currentPosition);
        // While dragging from page p towards p+1, each edge is a linear blend. For example, with
        // bounds 100..200 and 200..350 at offset 0.4, the result is 140..260. The last tab has no
        // next, so it is not blended.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            float[] next = indicatorBounds(currentPosition + 1);
            line[0] = currentPositionOffset * next[0] + (1f - currentPositionOffset) * line[0];
            line[1] = currentPositionOffset * next[1] + (1f - currentPositionOffset) * line[1];
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(line[0], height - indicatorHeight, line[1], height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab except the last, inset dividerPadding from top
        // and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /** Left and right of the indicator under a tab: the whole tab, or only its text. */
    private float[] indicatorBounds(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (!indicatorInFollowerTv) {
            return new float[]{tab.getLeft(), tab.getRight()};
        }
        View tv = tab.findViewById(R.id.tv_content);
        // The text view's bounds are relative to its tab, so the tab's left is added to convert
        // them to container coordinates.
        return new float[]{tab.getLeft() + tv.getLeft(), tab.getLeft() + tv.getRight()};
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps the scroll view from taking the gesture; the
        // tabs, as children, still receive taps.
        return tabsScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return tabsScroll && super.onTouchEvent(ev);
    }

    public void setIndicatorHeight(float indicatorHeightPx) {
        indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /** true: the indicator is as wide as the tab's text, not the whole tab. */
    public void setIndicatorinFollowerTv(boolean indicatorInFollowerTv) {
        this.indicatorInFollowerTv = indicatorInFollowerTv;
        invalidate();
    }

    /** true: the tab of the page that the pager moves to shows its dot, the others hide theirs. */
    public void setMsgToastPager(boolean msgToastPager) {
        // Nothing is redrawn here; the flag is read at the next onPageSelected, which looks up
        // iv_msg in every tab.
        this.msgToastPager = msgToastPager;
    }

    /**
     * The size is taken in pixels, matching how updateTabStyles applies tabTextSize.
     */
    public void setTextSize(int textSizePx) {
        tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setUnderlineHeight(float underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    /** A drawable resource behind each tab, 0 for none. */
    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    /** true: the tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /** false: the strip does not scroll. */
    public void setTabsScroll(boolean tabsScroll) {
        this.tabsScroll = tabsScroll;
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The offset is the fraction times the current tab's width, so the strip moves in step
            // with the pager; 0.5 on a 200-pixel tab scrolls 100 pixels past its left edge.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling settles, this snaps to the current item with no offset, so the
                // strip ends aligned even if the last fraction was not exactly 0.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Setting this before updateTabStyles moves the selected text colour to the new tab.
            selectedPosition = position;
            updateTabStyles();
            if (msgToastPager) {
                for (int i = 0; i < tabCount; i++) {
                    tabsContainer.getChildAt(i).findViewById(R.id.iv_msg).setVisibility(i == position ? VISIBLE : GONE);
                }
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
