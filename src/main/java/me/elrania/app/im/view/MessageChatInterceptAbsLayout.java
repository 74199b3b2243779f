/*
 * Absolute layout holding a chat list and an app wall panel placed just below it. An upward drag
 * at the bottom of the list pulls both up by at most overScrollLimit (50 dp) to reveal the wall.
 * dispatchTouchEvent moves both views by editing the y of their layout params. On release,
 * SnapTimer animates them to the nearer of the open or closed position, and delayHandler can later
 * start SlideDownTimer to close them. Both timers tick every 16 ms on a Timer thread but post each
 * step to a main-looper Handler. The shared idle flag blocks touches while an animation runs. The
 * list, activity and wall views must be set before the first touch.
 */
package me.elrania.app.im.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import app.tools.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

import me.elrania.app.im.activity.MessageChatActivity;
import me.elrania.app.im.view.pulltorefresh.PullToRefreshListView;

public class MessageChatInterceptAbsLayout extends AbsoluteLayout {
    /**
     * Closed y of the app wall, equal to the list height; the open position is baseY -
     * overScrollLimit.
     */
    public int baseY = 0;
    /**
     * First measured list height, kept so hideAppWall can restore baseY; only resetLayout clears
     * it.
     */
    public int savedBaseY = 0;
    public int dragDistance;
    public int downRawY = 0;
    public int lastRawY = 0;
    public int overScrollLimit = 0;
    /**
     * False while SnapTimer or SlideDownTimer runs. dispatchTouchEvent ignores events then, and
     * delayHandler waits for it.
     */
    public boolean idle = true;

    public long touchDownTime = 0;

    public PullToRefreshListView pullToRefreshListView;
    public MessageChatActivity chatActivity;

    public RelativeLayout appWallLayout;

    public SnapTimer snapTimer;

    public SlideDownTimer slideDownTimer;

    public boolean canShowAppWall = true;

    public Context context;
    
    /**
     * Starts the closing animation. If an animation still runs, it re-posts itself every 100 ms
     * until idle is true, and it replaces any earlier SlideDownTimer.
     */
    public Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (!idle) {
                this.sendEmptyMessageDelayed(0, 100);
                return;
            }

            if (slideDownTimer != null) {
                slideDownTimer.cancel();
                slideDownTimer = null;
                idle = true;
            }

            slideDownTimer = new SlideDownTimer();
            slideDownTimer.start();
        };
    };

    public MessageChatInterceptAbsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        overScrollLimit = DisplayUtils.dpToPx(context, 50f);

        this.context = context;
    }

    public MessageChatInterceptAbsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        overScrollLimit = DisplayUtils.dpToPx(context, 50f);

        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // baseY is taken from the list height on first touch, or on a down while the wall is
        // hidden and no animation runs, and the wall is placed just below the list.
        if (baseY == 0 || (idle && ev.getAction() == MotionEvent.ACTION_DOWN && appWallLayout.getVisibility() == View.GONE)) {
            if (savedBaseY == 0) {
                savedBaseY = pullToRefreshListView.getHeight();
            }
            baseY = pullToRefreshListView.getHeight();

            LayoutParams layoutParams = (LayoutParams) appWallLayout.getLayoutParams();
            layoutParams.y = baseY;
            appWallLayout.setLayoutParams(layoutParams);
            appWallLayout.setVisibility(View.VISIBLE);
        }

        // This check comes after the placement block, so the wall is still positioned and shown
        // even while showing it is switched off.
        if (!canShowAppWall) {
            return super.dispatchTouchEvent(ev);
        }

        // While an animation runs, events are reported unhandled and children see none of them.
        if (!idle) {
            return false;
        }

        // Any handled touch drops a pending delayed close, so the wall stays up while the user
        // interacts.
        delayHandler.removeMessages(0);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downRawY = (int) ev.getRawY();
            lastRawY = (int) ev.getRawY();
            touchDownTime = System.currentTimeMillis();
            dragDistance = 0;
            // The down is always forwarded so children can start their own gesture; whether to
            // drag is decided on the moves.
            super.dispatchTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 如果用户向下拉,保证整体上移的距离不超过baseY-overscrollLimit
            //如果用户继续向上拉的话,增加listview的位移(同样不超过overScrollLimit)
            int rawY = (int) ev.getRawY();

            LayoutParams layoutParams = (LayoutParams) appWallLayout.getLayoutParams();
            // The drag takes over when the wall is already partly raised, or when the finger moves
            // up while the list is at its bottom. Otherwise the move goes to the children.
            if (layoutParams.y < baseY || (rawY < lastRawY && chatActivity.isListAtBottom())) {

                // On the first step of a takeover, a cancel copy is sent to the children so they
                // stop handling the gesture. The copy comes from obtain, so it is recycled.
                if (layoutParams.y >= baseY) {
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                // deltaY is negative for an upward move. Example with baseY 1000 and a limit of
                // 150 px: a 40 px upward step moves the wall to 960 and the list to -40, and
                // further steps stop at 850 and -150.
                int deltaY = rawY - lastRawY;

                //移动appwalllayout
                layoutParams.y += deltaY;
                if (layoutParams.y < baseY - overScrollLimit) {
                    layoutParams.y = baseY - overScrollLimit;
                } else if (layoutParams.y > baseY) {
                    layoutParams.y = baseY;
                }
                appWallLayout.setLayoutParams(layoutParams);

                //移动pullToRefreshListView
                layoutParams = (LayoutParams) pullToRefreshListView.getLayoutParams();
                // Both views move by the same delta within ranges of the same width, so the list
                // offset stays equal to the wall's offset from baseY as long as they start
                // aligned.
                layoutParams.y += deltaY;
                if (layoutParams.y < -overScrollLimit) {
                    layoutParams.y = -overScrollLimit;
                } else if (layoutParams.y > 0) {
                    layoutParams.y = 0;
                }
                pullToRefreshListView.setLayoutParams(layoutParams);

                lastRawY = rawY;
            } else {
                super.dispatchTouchEvent(ev);
                lastRawY = rawY;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            LayoutParams layoutParams = (LayoutParams) appWallLayout.getLayoutParams();
            // Total travel from the down point, used to tell a tap from a drag.
            dragDistance = Math.abs((int) (downRawY - ev.getRawY()));
            // A raised wall is snapped open or shut. A tap that moved under 5 px is also
            // forwarded, so children still get the up.
            if (layoutParams.y < baseY) {
                if (snapTimer != null) {
                    snapTimer.cancel();
                    idle = true;
                    snapTimer = null;
                }

                snapTimer = new SnapTimer();
                snapTimer.start();

                if (dragDistance < 5) {
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                // A release within 2 s of the down schedules an automatic close 2 s later, which
                // delayHandler defers until the snap finishes.
                if (System.currentTimeMillis() - touchDownTime < 2000) {
                    delayHandler.sendEmptyMessageDelayed(0, 2000);
                }
            } else {
                super.dispatchTouchEvent(ev);
            }
        }

        // Every other path reports the event handled, so this layout keeps receiving the gesture.
        return true;
    }

    /**
     * Stops any running animation and hides the wall. With animation it starts the slide-down
     * through delayHandler; otherwise both views jump to the closed position at once.
     */
    public void hideAppWall(boolean animation) {
        // baseY returns to the first measured list height, which a later touch may have replaced.
        if (savedBaseY > 0) {
            baseY = savedBaseY;
        }
        appWallLayout.setVisibility(View.GONE);
        if (snapTimer != null) {
            snapTimer.cancel();
            snapTimer = null;
            idle = true;
        }

        if (slideDownTimer != null) {
            slideDownTimer.cancel();
            slideDownTimer = null;
            idle = true;
        }

        if (animation) {
            delayHandler.sendEmptyMessage(0);
        } else {
            LayoutParams layoutParams = (LayoutParams) appWallLayout.getLayoutParams();
            layoutParams.y = baseY;
            appWallLayout.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams) pullToRefreshListView.getLayoutParams();
            layoutParams.y = 0;
            pullToRefreshListView.setLayoutParams(layoutParams);

            idle = true;
        }
    }

    public void setPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
        this.pullToRefreshListView = pullToRefreshListView;
    }

    public void setMessageChatActivity(MessageChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void setAppWallLayout(RelativeLayout appWallLayout) {
        this.appWallLayout = appWallLayout;
    }

    /**
     * Clearing both heights makes the next touch measure the list again and reposition the wall.
     */
    public void resetLayout() {
        baseY = 0;
        savedBaseY = 0;
        appWallLayout.setVisibility(GONE);
        hideAppWall(false);
    }

    public void setCanShowAppWallLayout(boolean show) {
        canShowAppWall = show;
    }

    // Animates the app wall and list toward the nearer of the open or closed position
    public class SnapTimer extends Timer {
        public boolean slidingUp = false;

        public Handler snapHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                // Each tick moves both views 10 px, so a 150 px limit is covered in 15 ticks,
                // about 240 ms at 16 ms per tick.
                int delta = slidingUp ? -10 : 10;
                boolean canCancel = false;

                LayoutParams layoutParams = (LayoutParams) appWallLayout.getLayoutParams();
                layoutParams.y = layoutParams.y + delta;
                if (layoutParams.y < baseY - overScrollLimit) {
                    layoutParams.y = baseY - overScrollLimit;
                    canCancel = true;
                } else if (layoutParams.y > baseY) {
                    layoutParams.y = baseY;
                    canCancel = true;
                }
                appWallLayout.setLayoutParams(layoutParams);

                layoutParams = (LayoutParams) pullToRefreshListView.getLayoutParams();
                layoutParams.y = layoutParams.y + delta;
                if (layoutParams.y < -overScrollLimit) {
                    layoutParams.y = -overScrollLimit;
                    canCancel = true;
                } else if (layoutParams.y > 0) {
                    layoutParams.y = 0;
                    canCancel = true;
                }
                pullToRefreshListView.setLayoutParams(layoutParams);

                // Hitting any clamp ends the animation. The timer cancels itself and clears the
                // outer reference, so a new snap can start.
                if (canCancel) {
                    idle = true;

                    cancel();
                    snapTimer = null;
                }
            };
        };

        public TimerTask snapTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread only posts a message; the layout params change on the main
                // thread through the handler.
                snapHandler.sendEmptyMessage(0);
            }
        };

        public SnapTimer() {
            LayoutParams layoutParams = (LayoutParams) appWallLayout.getLayoutParams();
            // The direction is chosen by the midpoint of the range. With baseY 1000 and a limit of
            // 150, a wall at 910 is below 925, so it goes up to 850, while one at 960 goes down to
            // 1000. Exactly at the midpoint, slidingUp keeps its default of false.
            if (layoutParams.y < baseY - overScrollLimit / 2) {
                slidingUp = true;
            } else if (layoutParams.y > baseY - overScrollLimit / 2) {
                slidingUp = false;
            }
        }

        public void start() {
            schedule(snapTask, 0, 16);
            // idle is cleared after scheduling, but still before the first step runs, because
            // steps run on the main thread that makes this call.
            idle = false;
        }
    }

    // Animates the app wall and list back down to the closed position
    public class SlideDownTimer extends Timer {
        public Handler updateHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                boolean cancelTimer = false;

                LayoutParams layoutParams = (LayoutParams) appWallLayout.getLayoutParams();
                // Both views move 10 px down per tick, and the animation stops once either passes
                // its closed value: baseY for the wall, 0 for the list.
                layoutParams.y += 10;
                if (layoutParams.y > baseY) {
                    layoutParams.y = baseY;
                    cancelTimer = true;
                }
                appWallLayout.setLayoutParams(layoutParams);

                layoutParams = (LayoutParams) pullToRefreshListView.getLayoutParams();
                layoutParams.y += 10;
                if (layoutParams.y > 0) {
                    layoutParams.y = 0;
                    cancelTimer = true;
                }
                pullToRefreshListView.setLayoutParams(layoutParams);

                if (cancelTimer) {
                    idle = true;
                    SlideDownTimer.this.cancel();
                    slideDownTimer = null;
                }
            };
        };

        public TimerTask slideTask = new TimerTask() {
            @Override
            public void run() {
                updateHandler.sendEmptyMessage(0);
            }
        };

        public void start() {
            schedule(slideTask, 0, 16);
            idle = false;
        }
    }
}
