/*
 * Shows the splash progress bar after the animation's later loops finish, provided the activity
 * isn't closing and actually has a progress bar.
 */
package fenralix.app;

import android.view.View;

import pl.droidsonroids.gif.AnimationListener;

/**
 * SplashGifListener - 스플래시 GIF 가 마지막 반복까지 끝났는데 아직 홈으로 넘어가지 않았으면 대기 표시를 보인다.
 */
public final class SplashGifListener implements AnimationListener {

    public final LogoActivity activity;

    public SplashGifListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCompleted(int loopNumber) {
        // The drawable loops twice (setLoopCount(2)); loop numbers start at 0.
        if (loopNumber >= 1 && !activity.isFinishing() && activity.progressBar != null) {
            // The bar is only ever made visible here, never hidden again, so it stays shown while
            // the splash lasts.
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
