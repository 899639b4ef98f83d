/*
 * Static helpers that build, but do not show, support-library alert dialogs for the app. They
 * cover a fixed informational message, a password-change notice, a new-version prompt, and
 * confirmations for submitting, editing and deleting attendance records and for logging out. Every
 * method returns a created Dialog and leaves show() to the caller. In the two-button confirmations
 * the dismissing button sits in the positive slot and the caller's listener sits in the negative
 * slot, so that listener sees BUTTON_NEGATIVE as which.
 */
package com.sydarel.app.roll.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sydarel.app.roll.R;
import com.sydarel.app.roll.bean.VersionInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogFactory {

    /**
     * onSubmit receives the dialog so the receiver decides when to close it, while onCancel is
     * followed by a dismissal done here.
     */
    public interface VersionDialogListener {
        void onSubmit(Dialog dialog);

        void onCancel();
    }

    /**
     * Inflates a custom layout, fills its content view with a fixed message, and makes the
     * layout's submit view only dismiss.
     */
    public static Dialog createQuestionDialog(Activity activity) {
        View view = View.inflate(activity, R.layout.view_dialog_question, null);
        final Dialog dialog = new android.support.v7.app.AlertDialog.Builder(activity)
                .setView(view)
                .create();
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText("由于点名需要提前录入相关信息，所以不支持开放注册，如需试用或体验，请联系我们获取试用账号。\n" +
                " \n" +
                "联系电话：\n" +
                "010-0000-0000\n" +
                "13000000000");
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Its single button is placed in the negative slot and runs positiveListener; AlertDialog
     * closes the dialog after the press.
     */
    public static Dialog createPasswordChangedDialog(Activity activity,
                                                     DialogInterface.OnClickListener
                                                             positiveListener) {
        return new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle("修改成功")
                .setMessage("您已成功修改密码")
                .setNegativeButton("确定", positiveListener)
                .create();
    }

    /**
     * info must be non-null because its fields are read unconditionally; listener may be null,
     * making submit do nothing and cancel only dismiss.
     */
    public static Dialog createNewVersionDialog(Activity activity, VersionInfo info, final
    VersionDialogListener listener) {
        View view = View.inflate(activity, R.layout.dialog_new_servion, null);
        final Dialog dialog = new android.support.v7.app.AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(false)
                .create();
        TextView versionName = (TextView) view.findViewById(R.id.version_name);
        TextView size = (TextView) view.findViewById(R.id.size);
        TextView subject = (TextView) view.findViewById(R.id.subject);
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does not dismiss; the listener gets the dialog and closes it when it
                // chooses.
                if (listener != null) {
                    listener.onSubmit(dialog);
                }
            }
        });
        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });
        boolean isForceUpdated = info.isForceUpdated();
        String versionNameText = info.getTargetVersionName();
        String sizeText = info.getSize();
        String subjectText = info.getDesc();
        // A forced update hides cancel; with setCancelable(false), the user then has no control
        // that closes the dialog besides submit.
        cancel.setVisibility(isForceUpdated ? View.GONE : View.VISIBLE);
        versionName.setText("最新版本：" + versionNameText);
        size.setText("新版本大小：" + sizeText);
        subject.setText(subjectText);
        return dialog;
    }

    /**
     * The submission time shown is taken when the dialog is built, not when submit is pressed.
     */
    public static Dialog createAttendanceSubmitDialog(Activity activity, String courseName,
                                                      DialogInterface.OnClickListener
                                                              positiveListener) {
        Date date = new Date();
        // Uses the default locale and time zone: four-digit year, two-digit month and day, then
        // 24-hour hour and minute.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);

        return new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle("提交考勤表")
                .setMessage("考勤课程：" + courseName + "\n提交时间：" + time)
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("提交", positiveListener)
                .create();
    }

    /**
     * Confirming runs positiveListener from the negative slot; the positive slot only dismisses.
     */
    public static Dialog createLogoutDialog(Activity activity,
                                            DialogInterface.OnClickListener positiveListener) {
        return new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle("退出登录")
                .setMessage("您是否确定要退出登录?")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确定", positiveListener).create();
    }

    /**
     * Only asks for confirmation; the saving of the changes is left to positiveListener.
     */
    public static Dialog createEditAttendanceDialog(Activity activity, DialogInterface
            .OnClickListener
            positiveListener) {
        return new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle("修改考勤表")
                .setMessage("修改考勤表将不改变原有提交时间，是否确定保存修改？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("保存修改", positiveListener)
                .create();
    }

    /**
     * Only asks for confirmation; the deletion is left to positiveListener.
     */
    public static Dialog createDeleteAttendanceDialog(Activity activity, DialogInterface
            .OnClickListener
            positiveListener) {
        return new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle("删除考勤表")
                .setMessage("删除考勤表不能恢复，您确认要删除当前考勤表吗？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("确认删除", positiveListener)
                .create();
    }
}
