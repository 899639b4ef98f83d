/*
 * Shows a title-less dialog with a progress bar, an "n/100" label and a state label that switches
 * to "Done" once progress reaches the bar's maximum. Views are looked up in onCreate, so
 * setProgress must only be called after the dialog has been shown.
 */
package com.sydarel.app.roll.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydarel.app.roll.R;

public class ProgressDialog extends Dialog {

    private Activity ctx;
    private ProgressBar mProgressBar;
    private TextView mStateView;
    private TextView mProgressView;


    public ProgressDialog(@NonNull Activity context) {
        super(context);
        this.ctx = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置对话框无标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mStateView = (TextView) findViewById(R.id.state);
        mProgressView = (TextView) findViewById(R.id.progress);
        mProgressBar.setMax(100);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mProgressView.setText(progress+"/100");
        // The maximum is fixed at 100 in onCreate, so a progress of 100 or 120 shows "Done" and a
        // progress of 99 leaves the state text unchanged.
        if(progress >= mProgressBar.getMax()){
            mStateView.setText("Done");
        }
    }
}
