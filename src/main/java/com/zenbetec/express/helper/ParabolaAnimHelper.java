/*
 * Runs throw-style animations of a small image from a start point to a target view. The image is
 * drawn on a transparent full-screen layer added to the activity's decor view and removed when the
 * motion ends. The first onAnim uses property animators for linear X motion, accelerating Y motion
 * and shrinking, then pulses the target and calls the finish listener. The second onAnim uses view
 * animations with an invite icon and notifies a GoodsDaoListener instead. Both use the same
 * helpers to create, fill and remove the layer.
 */
package com.zenbetec.express.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbetec.express.R;
import com.zenbetec.express.db.helper.GoodsDaoListener;
import com.zenbetec.express.listener.AnimationFinishListener;
import com.zenbetec.express.utils.AppUtil;
import com.zenbetec.express.utils.DensityUtil;

@SuppressLint("NewApi")
public class ParabolaAnimHelper {
    /**
     * Pixel distance from the layer's left edge at which the second animation's ball ends
     * horizontally.
     */
    private static final int END_X_MARGIN = 60;
    /**
     * Given in dp; each call of the first onAnim converts it to pixels as addIconHeight.
     */
    private static final int ADD_ICON_HEIGHT = 35;
    /**
     * Static, so each call of the first onAnim overwrites both heights.
     */
    private static int addIconHeight;
    private static int ballHeight;
    private static final long ANIM_DURATION_SHORT = 300;
    private static final long SCALE_ANIM_DURATION = 350;
    private static final long ANIM_DURATION_LONG = 600;

    public static void onAnim(Activity activity, View view, final int[] start_btn_location, AnimationFinishListener animationFinishListener,boolean ifMain) {
        addIconHeight = DensityUtil.dp2px(activity,ADD_ICON_HEIGHT);
        ImageView ball = new ImageView(activity);
        ball.setImageResource(R.drawable.icon_ball);

        ViewGroup anim_mask_layout = createAnimLayout(activity);
        anim_mask_layout.addView(ball); //把动画小球添加到动画层
        // Measuring with UNSPECIFIED specs gives the ball's natural size before layout, so its
        // height can be used for centring.
        int widthSpec =  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec =  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ball.measure(widthSpec, heightSpec);
        //获取小球高度
        ballHeight = ball.getMeasuredHeight();

        // Margins place the ball's top-left at start_btn_location inside the layer, which fills
        // the decor view.
        View view_add = addViewToAnimLayout(anim_mask_layout, ball, start_btn_location);

        int []end_location = AppUtil.getViewLocation(view);

        //x轴相对移动的距离
        Location locationX = new Location();
        // X starts offset by half the size difference between the icon and the ball, which centres
        // the ball on the add icon, and ends at the target's horizontal centre. With a 70px icon
        // and a 20px ball the start is 35-10 = 25. With the target at x 500, width 100, and a
        // start x of 300, the end is 500+50-300 = 250.
        locationX.locationX1 = addIconHeight/2 - ballHeight/2;
        locationX.locationX2 = end_location[0] + view.getWidth()/2 - start_btn_location[0];
        locationX.locationY1 = 0;
        locationX.locationY2 = 0;

        //y轴相对移动的距离
        Location locationY = new Location();
        locationY.locationX1 = 0;
        locationY.locationX2 = 0;
        // The Y start offset flips sign when ifMain is true: with the numbers above it is -25
        // instead of 25. The end is the target's top minus the start y, so the ball lands on the
        // target's top edge.
        locationY.locationY1 = ifMain?ballHeight/2-addIconHeight/2:addIconHeight/2-ballHeight/2;
        locationY.locationY2 = end_location[1] - start_btn_location[1];

        //运动轨迹
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view_add, "translationX",
                locationX.locationX1,locationX.locationX2);
        translationXAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(view_add, "translationY",
                locationY.locationY1, locationY.locationY2);
        // Linear X combined with accelerating Y bends the path into a falling curve.
        translationYAnimator.setInterpolator(new AccelerateInterpolator());

        //缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view_add, "scaleX",
                1.0f, 0.6f);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view_add, "scaleY",
                1.0f, 0.6f);

        //组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        // All four animators run together, and setDuration on the set applies 300 ms to each of
        // them.
        animatorSet.play(translationXAnimator).with(translationYAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(ANIM_DURATION_SHORT);
        animatorSet.addListener(new UpAndDownAnimationListener(view_add,view,animationFinishListener));
        animatorSet.start();
    }

    /**
     * @Description: 创建动画层
     */
    private static ViewGroup createAnimLayout(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // Each call adds a new layer, which removeAnimLayout takes away after the animation.
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @Description: 动画结束后移除小球所在的动画层
     */
    private static void removeAnimLayout(View ball) {
        // The layer is found through the ball's parent, so the ball must still be attached here.
        // Removal is posted so the hierarchy changes only after the current animation callback
        // returns.
        final ViewGroup animLayout = (ViewGroup) ball.getParent();
        final ViewGroup rootView = (ViewGroup) animLayout.getParent();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                rootView.removeView(animLayout);
            }
        });
    }

    /**
     * @Description: 将View添加到动画层
     */
    private static View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // Returns the same view it was given; only its layout params change.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * 点击好友动画
     * @param activity
     * @param view 动画结束的view
     * @param start_btn_location
     * @param goodsDaoListener
     */
    public static void onAnim(Activity activity, View view, final int[] start_btn_location, final GoodsDaoListener goodsDaoListener) {
        final ImageView ball = new ImageView(activity);
        ball.setImageResource(R.drawable.icon_invite_circle);

        ViewGroup anim_mask_layout = createAnimLayout(activity);
        anim_mask_layout.addView(ball); //把动画小球添加到动画层
        final View view_add = addViewToAnimLayout(anim_mask_layout, ball, start_btn_location);

        //获取view的x坐标
        int[] locationX = new int[2];
        view_add.getLocationInWindow(locationX);

        //获取view的y坐标
        int[] locationY = new int[2];
        view.getLocationInWindow(locationY);

        // left moves the ball from its start x to END_X_MARGIN from the layer's left edge: a start
        // x of 400 gives -340. top drops it to the target's y: a target y of 900 and a start y of
        // 300 give 600.
        int left = 0 - start_btn_location[0] + END_X_MARGIN;
        int top = locationY[1] - start_btn_location[1];

        //x轴相对移动的距离
        TranslateAnimation translateX = new TranslateAnimation(0f, left,
                0f, 0f);
        translateX.setInterpolator(new LinearInterpolator());
        translateX.setRepeatCount(0);
        translateX.setFillAfter(true);

        //y轴相对移动的距离
        TranslateAnimation translateY = new TranslateAnimation(0f, 0f,
                200, top);
        translateY.setInterpolator(new AccelerateInterpolator());
        translateY.setRepeatCount(0);
        translateX.setFillAfter(true);

        // false lets each child keep its own interpolator. Both children run together for 600 ms.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateY);
        set.addAnimation(translateX);
        set.setDuration(ANIM_DURATION_LONG);
        view_add.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ball.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the ball, schedules removal of its layer, then tells the listener to
                // refresh its data.
                ball.setVisibility(View.GONE);
                removeAnimLayout(ball);
                goodsDaoListener.notifyDataSetChanged();
            }
        });
    }

    /**
     * 动画监听
     */
    private static class UpAndDownAnimationListener extends AnimatorListenerAdapter{

        private AnimationFinishListener animationFinishListener;
        private View view;
        private View endView;

        /**
         * view is the flying ball, and endView is the target that pulses after the ball lands.
         */
        public UpAndDownAnimationListener(View view,View endView,AnimationFinishListener animationFinishListener){
            this.view = view;
            this.endView = endView;
            this.animationFinishListener = animationFinishListener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // After the flight the layer is removed and the target scales from 120% back to 100%
            // around its centre over 350 ms. The finish listener is called right away, not when
            // the pulse ends.
            super.onAnimationEnd(animation);
            view.setVisibility(View.GONE);
            removeAnimLayout(view);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(SCALE_ANIM_DURATION);
            endView.startAnimation(scaleAnimation);
            animationFinishListener.finishAnimation();
        }
    }

    /**
     * 2点之间的距离
     */
    public static class Location {

        /**
         * Holds the start and end translation for one axis; the pair for the other axis stays 0.
         */
        public int locationX1;
        public int locationX2;
        public int locationY1;
        public int locationY2;

    }
}
