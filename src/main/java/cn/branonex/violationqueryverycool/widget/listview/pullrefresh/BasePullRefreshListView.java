/*
 * A ListView that turns a downward drag at the top of the list into a growing header and, when
 * enabled, an upward drag at the end into a growing footer, then asks for a refresh on release
 * once the pulled view is at least as tall as its content. dispatchTouchEvent runs a state machine
 * in mState: while normal, it checks whether the list sits at its top (STATE_READY) or bottom
 * (UP_STATE_READY). A move past the touch slop in the matching direction enters a pull state, and
 * each further move resizes the ListHeaderView or ListBottomView. On release, update or
 * pullUpUpdate either starts a refresh and enters STATE_UPDATING or animates the view back; the
 * view's animation writes its pending state back through setState when it ends.
 */
package cn.branonex.violationqueryverycool.widget.listview.pullrefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class BasePullRefreshListView extends ListView {

    /**
     * onRefresh is called on a release that passes the threshold, and by startUpdateImmediate;
     * onRefreshComplete is called only by stopUpdate, through the header callback.
     */
    public interface UpdateCallback {
        void onRefresh();
        void onRefreshComplete();
    }
    public interface PullUpUpdateCallback extends UpdateCallback{

    }

    /**
     * Called by ListHeaderView: onHeaderScrolled on every accepted height change,
     * onThresholdCrossed when the height passes the content height while idle, onScrollStart when
     * a scroll back begins, and onRefreshReady on the first height change after collapse.
     */
    public interface HeaderViewChangedListener {
        void onHeaderScrolled(View headerView, int position, int lastPosition, boolean overScrolled, boolean readyToDeparture);
        void onThresholdCrossed(View headerView, boolean overScrolled, int position);
        void onScrollStart(View headerView, boolean catalyticByTouch);
        void onRefreshReady(View headerView);
    }

    public interface BottomViewChangedListener extends HeaderViewChangedListener {
    }

    private int mTouchSlop;
    protected ListHeaderView mListHeaderView;
    protected ListBottomView mListBottomView;
    /**
     * Holds one of the STATE_ or UP_STATE_ values; ListHeaderView's animation can also set it
     * through setState.
     */
    private int mState;
    private UpdateCallback mOnUpdateTask;
    private PullUpUpdateCallback mOnPullUpUpdateTask;
    /**
     * Y of the active pointer at the last step the pull logic used; each move's delta is measured
     * from here.
     */
    private float mLastY;
    /**
     * Footer states use 4 and 5 so they never share a value with the header states 0 to 3.
     */
    private static final int UP_STATE_PULL = 5;
    private static final int UP_STATE_READY = 4;
    private static final int STATE_PULL = 2;
    private static final int STATE_READY = 1;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_UPDATING = 3;
    private static final int MIN_UPDATE_TIME = 500;//ms

    /**
     * Header pulling is on from the start; footer pulling turns on only in
     * setBottomContentView(int).
     */
    private boolean mPullRefreshEnabled = true;
    private boolean mPullUpRefreshEnabled = false;

    private float mLastX;
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Id of the pointer whose y drives the pull; INVALID_POINTER_ID after up or cancel, or once a
     * horizontal drag is left to a nested scroller, which makes later moves skip the pull logic.
     */
    private int mActivePointerId;

    public BasePullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BasePullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * The header is added as a list header at once, so it is adapter position 0 and the top check
     * can rely on that; the footer is only created here and joins the list in
     * setBottomContentView(int).
     */
    private void initialize() {
        final Context context = getContext();
        mListHeaderView = new ListHeaderView(context, this);
        addHeaderView(mListHeaderView);
        mListBottomView = new ListBottomView(context, this);
        mState = STATE_NORMAL;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Inflates with the header as parent for layout params without attaching, then adds it; a
     * second call throws IllegalStateException because the header takes one child.
     */
    public void setContentView(int resId){
        mPullRefreshEnabled = true;
        View view = LayoutInflater.from(getContext()).inflate(resId, mListHeaderView, false);
        mListHeaderView.addView(view);
    }
    /**
     * Adds the footer as a non-selectable footer view; a second call throws from addView before
     * adding the footer again.
     */
    public void setBottomContentView(int resId){
        mPullUpRefreshEnabled = true;
        View view = LayoutInflater.from(getContext()).inflate(resId, mListBottomView, false);
        mListBottomView.addView(view);
        addFooterView(mListBottomView,null,false);
    }
    /**
     * Unlike the resource overload, this neither enables pulling up nor adds the footer to the
     * list.
     */
    public void setBottomContentView(View bottomView){
        mListBottomView.addView(bottomView);
    }
    public void setContentView(View headerView){
        mListHeaderView.addView(headerView);
    }

    public ListHeaderView getListHeaderView() {
        return mListHeaderView;
    }
    public void setOnUpdateTask(UpdateCallback onUpdateTask) {
        mOnUpdateTask = onUpdateTask;
    }

    public void setOnPullUpUpdateTask(PullUpUpdateCallback mOnPullUpUpdateTask) {
        this.mOnPullUpUpdateTask = mOnPullUpUpdateTask;
    }
    /**
     * If the footer is not ready, it animates back to zero with pending state 0, so mState stays
     * in the pull state until the animation ends and sets STATE_NORMAL.
     */
    private void pullUpUpdate(){
        if (mListBottomView.isReadyToRefresh()) {
            if (mOnPullUpUpdateTask != null) {
                mOnPullUpUpdateTask.onRefresh();
            }
            mState = STATE_UPDATING;
        }else{
            mListBottomView.scrollToHeight(0);
        }
    }
    /**
     * When ready, the header collapses to its content height; for example, a 200 px header over
     * 150 px content animates 50 px over 150 ms. Otherwise, it springs back to zero and the
     * animation end restores STATE_NORMAL.
     */
    private void update() {
        if (mListHeaderView.isReadyToRefresh()) {
            if (mOnUpdateTask != null) {
                mOnUpdateTask.onRefresh();
            }
            mListHeaderView.collapse(null);
            mState = STATE_UPDATING;
        }else{
            mListHeaderView.scrollToHeight(0);
        }
    }

    /**
     * Scrolls to the top, then after 500 ms sets the header to its content height and flags it, so
     * update treats it as ready whatever its height.
     */
    public void startUpdateImmediate() {
        if(mState == STATE_UPDATING){
            return;
        }
        setSelectionFromTop(0, 0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mListHeaderView.showRefreshing();
                update();
            }
        }, 500);
    }

    /**
     * The callback fires at once while the header is still animating; mState only returns to
     * STATE_NORMAL when the animation to zero finishes, and a call while that same animation is
     * pending starts nothing new.
     */
    public void stopUpdate() {
        mListHeaderView.scrollToHeight(0);
        if(mOnUpdateTask!=null){
            mOnUpdateTask.onRefreshComplete();
        }
    }

    public void setHeadPullEnabled(boolean pullEnabled){
        mPullRefreshEnabled = pullEnabled;
    }

    protected void setOnHeaderViewChangedListener(HeaderViewChangedListener headerViewChangedListener) {
        mListHeaderView.listener = headerViewChangedListener;
    }
    protected void setOnBottomViewChangedListener(BottomViewChangedListener listener){
        mListBottomView.listener = listener;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // During a refresh, every event goes to the list unchanged, so no pull can start until
        // mState leaves STATE_UPDATING.
        if(mState == STATE_UPDATING ){
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = 0;

                mActivePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                final float x = event.getX();
                mLastX = x;
                final float y = event.getY();

                // Both checks below set mState as a side effect; the bottom check runs second, so
                // when the list is both at its top and its end, UP_STATE_READY wins.
                mLastY = y;
                // 判断头部是否显示出来了
                isFirstViewTop();
                //判断尾部是否显示出来
                isLastViewBottom();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                    // A move that is more horizontal than vertical over a HorizontalScrollView,
                    // ViewPager or RecyclerView drops the active pointer, so the gesture goes to
                    // the list untouched until a new pointer goes down.
                    if(mState == STATE_NORMAL) {
                        double abs = Math.abs(event.getX() - mLastX);
                        double abs1 = Math.abs(event.getY() - mLastY);
                        if (abs > abs1 && isInIgnoredView(this,event.getX(),event.getY())) {
                            mActivePointerId = INVALID_POINTER_ID;
                            return super.dispatchTouchEvent(event);
                        }
                    }
                    mLastX = event.getX();

                    if (mActivePointerId == INVALID_POINTER_ID) {
                        break;
                    }
                    // Re-checking on each idle move lets a drag that scrolls the list to its edge
                    // turn into a pull.
                    if(mState == STATE_NORMAL){
                        //开始判断头部和尾部是否显示出来
                    isFirstViewTop();
                    isLastViewBottom();
                }
                // The first move after READY decides: with a touch slop of 16, a drop of 20 px
                // starts a pull and 10 px returns to normal for a re-check. The cancel stops the
                // list's own scroll and press handling before the header takes over.
                if (mState == STATE_READY) {

                        final int pointerIndex = MotionEventCompat.getPointerIndex(event, mActivePointerId);
                        // A negative index means the active pointer is not in this event, so the
                        // state stays READY.
                        if (pointerIndex >= 0) {
                            final float y = MotionEventCompat.getPointerY(event, pointerIndex);
                            final int deltaY = (int) (y - mLastY);

                            // 向下移动时进入下拉状态，否则恢复普通状态
                            if (deltaY > 0 && !(Math.abs(deltaY) < mTouchSlop)) {
                                mLastY = y;
                                mState = STATE_PULL;
                                // 向列表分发取消事件
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                super.dispatchTouchEvent(event);
                            }else{
                                mState = STATE_NORMAL;
                            }
                        }
                    }else if(mState == UP_STATE_READY){
                        final float y = MotionEventCompat.getPointerY(event,
                                MotionEventCompat.getPointerIndex(event, mActivePointerId));
                        final int deltaY = (int) (y - mLastY);

                        // 向上移动时进入上拉状态，否则恢复普通状态
                        if (deltaY < 0 && !(Math.abs(deltaY) < mTouchSlop)) {
                            mLastY = y;
                            mState = UP_STATE_PULL;
                            // 向列表分发取消事件
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(event);
                        }else{
                            mState = STATE_NORMAL;
                        }
                    }
                // The header grows by 5/9 of the finger movement in integer math, so 18 px gives
                // 10 px and 1 px gives 0. Returning true keeps the list from scrolling, and
                // heights above the header's maximum are dropped there.
                if(mState == STATE_PULL) {
                    final float y = MotionEventCompat.getPointerY(event,
                            MotionEventCompat.getPointerIndex(event, mActivePointerId));
                    final int deltaY = (int) (y - mLastY);
                    mLastY = y;
                    setHeaderHeight(mListHeaderView.getHeight() + deltaY * 5 / 9);
                    return true;
                }else if(mState == UP_STATE_PULL){
                    final float y = MotionEventCompat.getPointerY(event,
                            MotionEventCompat.getPointerIndex(event, mActivePointerId));
                    final int deltaY = (int) (y - mLastY);
                    mLastY = y;
                    setBottomHeight(mListBottomView.getHeight() - deltaY * 5 / 9);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // A release in a pull state starts a refresh or a spring-back; other states are left
            // as they are.
            case MotionEvent.ACTION_UP:{
                mActivePointerId = INVALID_POINTER_ID;
                if(mState == STATE_PULL){
                    update();
                }else if(mState == UP_STATE_PULL){
                    pullUpUpdate();
                }
                break;
            }case MotionEvent.ACTION_POINTER_DOWN:{
                int pointerIndex = MotionEventCompat.getActionIndex(event);
                mLastY = MotionEventCompat.getPointerY(event, pointerIndex);
                mActivePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:{
                onSecondaryPointerUp(event);
                break;
            }
        }

       return super.dispatchTouchEvent(event);
    }

    /**
     * Searches down the child tree; each step converts the point into the child's space by
     * subtracting its left and top and adding its scroll. For example, x 300 over a child at left
     * 100 with scrollX 0 becomes 200.
     */
    private boolean isInIgnoredView(ViewGroup viewGroup,float x ,float y){
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            Rect childRect = new Rect();
            childAt.getHitRect(childRect);
            if(childRect.contains((int)x,(int)y)){
                if(childAt instanceof HorizontalScrollView){
                    return true;
                }else if(childAt instanceof ViewPager){
                    return true;
                }else if(childAt instanceof RecyclerView){
                    return true;
                }else if (childAt instanceof ViewGroup && isInIgnoredView((ViewGroup) childAt,
                        x - childAt.getLeft() + childAt.getScrollX(),
                        y - childAt.getTop() + childAt.getScrollY())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If the lifted finger was the active one, control passes to whichever of index 0 or 1 stays
     * down, and mLastY resets to that finger to avoid a jump.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastY = MotionEventCompat.getPointerY(event, newPointerIndex);
            mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
        }
    }

    /**
     * Called by ListHeaderView's animation when it finishes, with the state given to
     * scrollToHeight.
     */
    void setState(int state){
        mState = state;
    }
    private void setHeaderHeight(int height) {
        mListHeaderView.setHeaderHeight(height);
    }
    private void setBottomHeight(int height){
        mListBottomView.setBottomHeight(height);
    }
    /**
     * True when the last adapter position, which counts the header and footers, is visible and its
     * bottom meets the list's bottom edge; only then does it set UP_STATE_READY.
     */
    private boolean isLastViewBottom(){
        if(getChildCount() == 0 || !mPullUpRefreshEnabled){
            return false;
        }
        int lastVisiblePosition = getLastVisiblePosition();
        Log.i("PullRefreshListView", "lastVisiblePosition : " + lastVisiblePosition + " getAdapter().getCount(): " + getAdapter().getCount() + " getHeaderViewsCount(): " + getHeaderViewsCount());
        boolean result = lastVisiblePosition == getAdapter().getCount() - 1 &&
                getChildAt(getChildCount() - 1).getBottom() == getBottom() - getTop();
        if(result)mState = UP_STATE_READY;
        return result;
    }
    /**
     * Returns true without touching mState when the list is empty or pulling is off. Otherwise,
     * ready means position 0, the header, is first and its top is at or above the top padding.
     */
    private boolean isFirstViewTop() {
        if (getChildCount() == 0 || !mPullRefreshEnabled) {
            return true;
        }

        int firstVisiblePosition = getFirstVisiblePosition();
        // 第一个可见条目是头部，且其顶端已贴住列表顶部
        boolean firstViewTop = getChildAt(0).getTop() - getPaddingTop() <= 0 && firstVisiblePosition == 0;

        if (firstViewTop) {
            mState = STATE_READY;
        }
        return firstViewTop;
    }
}
