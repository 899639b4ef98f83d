/*
 * Bottom row of the refresh list, showing either an end marker or a progress bar. refresh picks
 * one from the Boolean the adapter passes, leaving exactly one of the two visible. showProgress
 * does the same switch, with show true meaning loading, and fades alpha where the platform
 * supports it.
 */
package com.sydarel.library.recycler.base.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import com.sydarel.library.recycler.R;
import com.sydarel.library.recycler.base.BaseViewHolder;

/**
 * Description:通用新闻底部holder
 */
public class BottomHolder extends BaseViewHolder<Boolean> {

    private final View mEndView;
    private final ProgressBar mLoadingView;

    public BottomHolder(Activity ctx) {
        super(ctx, R.layout.list_item_bottom);
        mEndView = itemView.findViewById(R.id.end);
        mLoadingView = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }

    @Override
    public void refresh(int position, final Boolean isEnd) {
        // isEnd is unboxed here, so a null argument would throw; the adapter passes its boolean
        // flag boxed, which is never null.
        mEndView.setVisibility(isEnd ? View.VISIBLE : View.GONE);
        mLoadingView.setVisibility(isEnd ? View.GONE : View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    protected void showProgress(final boolean show) {
        // On API 13 and up both views fade over the system's short animation time; older versions
        // only flip visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = mCtx.getResources().getInteger(android.R.integer.config_shortAnimTime);
            mEndView.setVisibility(show ? View.GONE : View.VISIBLE);
            mEndView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Re-applying visibility when the fade ends leaves each view in its final
                    // state once alpha reaches 0 or 1.
                    mEndView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            mLoadingView.animate().setDuration(shortAnimTime).alpha(
            show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            mEndView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }
}
