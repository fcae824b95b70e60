/* Stand-in for SmartRefreshLayout 1.x (not served here): a vertical LinearLayout holding
   header / content / footer. Pulling down at the top of the content (or autoRefresh) refreshes;
   scrolling the first RecyclerView of the content to its end loads more. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** Layout with pull-down refresh and load-more around one content child. */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final int touchSlop;
    private final int threshold;
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private RecyclerView recyclerView;
    private OnRefreshLoadMoreListener listener;
    private int primaryColorId;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private float downY;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dy > 0) {
                maybeLoadMore(rv);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                maybeLoadMore(rv);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** Keeps the creator asked for the header of every layout set up afterwards. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    /** Keeps the creator asked for the footer of every layout set up afterwards. */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
    }

    /** Creates header and footer once, then finds the content and its RecyclerView. */
    private void setUp() {
        if (header == null) {
            header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : null;
            if (header == null) {
                header = new ClassicsHeader(getContext());
            }
            header.getView().setVisibility(GONE);
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            applyPrimaryColor();
        }
        if (footer == null) {
            footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : null;
            if (footer == null) {
                footer = new ClassicsFooter(getContext());
            }
            footer.getView().setVisibility(GONE);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header.getView() && child != footer.getView()) {
                    content = child;
                    // the content takes the room left by header and footer
                    if (child.getLayoutParams() instanceof LayoutParams) {
                        LayoutParams lp = (LayoutParams) child.getLayoutParams();
                        lp.height = 0;
                        lp.weight = 1;
                        child.setLayoutParams(lp);
                    }
                    break;
                }
            }
        }
        if (recyclerView == null && content != null) {
            recyclerView = findRecyclerView(content);
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private void applyPrimaryColor() {
        if (header != null && primaryColorId != 0) {
            header.getView().setBackgroundColor(getResources().getColor(primaryColorId));
        }
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds != null && colorIds.length > 0) {
            // Only the first id is used, and only for the header background; the library also
            // passes the colours to the footer and uses a second one as the accent colour.
            primaryColorId = colorIds[0];
            applyPrimaryColor();
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                setUp();
                startRefresh();
            }
        });
        // Always true here, even when a refresh or load is already running; the library returns
        // false when it cannot start a refresh.
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header is hidden at once; the library animates it closed.
        refreshing = false;
        hideHeader();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        if (footer != null) {
            footer.getView().setVisibility(GONE);
        }
        return this;
    }

    private void startRefresh() {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        View view = header.getView();
        view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        setHeaderState(ClassicsHeader.STATE_REFRESHING);
        view.setVisibility(VISIBLE);
        view.requestLayout();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void maybeLoadMore(RecyclerView rv) {
        if (refreshing || loading || dragging || footer == null || rv.canScrollVertically(1)) {
            return;
        }
        if (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0) {
            return;
        }
        loading = true;
        footer.getView().setVisibility(VISIBLE);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /** Shows the header during a pull, as tall as the finger moved (capped). */
    private void showPull(float dy) {
        View view = header.getView();
        view.getLayoutParams().height = (int) Math.min(dy, threshold * 1.5f);
        setHeaderState(dy >= threshold ? ClassicsHeader.STATE_RELEASE : ClassicsHeader.STATE_PULL);
        view.setVisibility(VISIBLE);
        view.requestLayout();
    }

    private void hideHeader() {
        if (header == null) {
            return;
        }
        View view = header.getView();
        view.setVisibility(GONE);
        view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        setHeaderState(ClassicsHeader.STATE_PULL);
        view.requestLayout();
    }

    private void setHeaderState(int state) {
        if (header instanceof ClassicsHeader) {
            ((ClassicsHeader) header).setState(state);
        }
    }

    private boolean canContentScrollUp() {
        View target = recyclerView != null && recyclerView.isShown() ? recyclerView : content;
        return target != null && target.canScrollVertically(-1);
    }

    /** A pull may start when moved down past the slop, idle, and the content is at its top. */
    private boolean canStartPull(float dy) {
        setUp();
        return dy > touchSlop && !refreshing && !loading && header != null && !canContentScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartPull(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartPull(dy)) {
                    dragging = true;
                }
                if (dragging) {
                    showPull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (dy >= threshold) {
                        startRefresh();
                    } else {
                        hideHeader();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    hideHeader();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
