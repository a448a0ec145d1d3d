/*
 * Captcha dialog that requests a captcha as soon as it is created. setValidData then supplies the
 * image URL and token and reloads the image. One click listener serves the two buttons and the
 * image. Cancel dismisses and calls onCancel. OK requires a non-empty trimmed code, then dismisses
 * and passes the code and token to onConfirm. Tapping the image requests a fresh captcha. Without
 * a listener every tap is ignored and the dialog is made cancelable instead. Both show overloads
 * go through a guarded path that swallows IllegalStateException.
 */
package com.lanrelor.rubik.user;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.rubik.user.task.GetValidTask;

import uk.co.senab.bitmapcache.PicassoBitmapOptions;
import uk.co.senab.bitmapcache.widget.NetworkedCacheableImageView;

import zj.health.patient.utils.Toaster;

/**
 * 窗口对话框
 */
public class SimpleDialogFragment extends DialogFragment {
    /**
     * Tag used by both showDialog overloads when adding the fragment.
     */
    public static final String TAG = "SimpleDialogFragment";
    SimpleDialogClickListener clickListener;//Dialog显示的时候，下边的按钮点击事件
    /**
     * Stays null until setValidData runs, and onCreateView loads whatever it holds at that moment.
     */
    String imageUrl;
    EditText codeEdit;
    private NetworkedCacheableImageView codeImage;
    /**
     * Token that belongs to the current captcha image. It is handed to onConfirm together with the
     * typed code.
     */
    String token;
    private String title;
    private View customView;
    private String message;
    /**
     * 取消按钮的文字
     */
    private String cancelText;
    /**
     * 确定按钮的文字
     */
    private String okText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The captcha request starts here, before the view exists, so codeImage may still be null
        // when its data comes back.
        new GetValidTask(getActivity(), this).request();
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 85% of the screen width, truncated to an int: a 1080-pixel-wide screen
            // gives 918. Height wraps the content.
            int width = (int) (dm.widthPixels * 0.85);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View v = inflater.inflate(R.layout.layout_dialog, container);

        codeEdit = v.findViewById(R.id.et_num);
        codeImage = v.findViewById(R.id.iv_num);
        codeImage.loadImage(imageUrl, new PicassoBitmapOptions(codeImage), null);
        codeImage.setOnClickListener(buttonListener);


        Button btnLeft = v.findViewById(R.id.btnDialogLeft);
        // A null text falls back to the default string resource, and the resolved text is written
        // back into the field.
        cancelText = cancelText == null ? getString(R.string.tip_cancel) : cancelText;
        btnLeft.setText(cancelText);
        btnLeft.setOnClickListener(buttonListener);

        Button btnRight = v.findViewById(R.id.btnDialogRight);
        okText = okText == null ? getString(R.string.tip_ok) : okText;
        btnRight.setText(okText);
        btnRight.setOnClickListener(buttonListener);

        //没有监听器时允许取消Dialog
        if (clickListener == null) {
            setDismissable(true);
        }
        return v;
    }

    /**
     * Dispatches on the clicked view's id, so the two buttons and the captcha image share this one
     * listener.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CrashTrail.getInstance().onClickEventEnter(v, SimpleDialogFragment.class);
            // With no listener, every click is ignored, including the image refresh.
            if (clickListener == null) {
                return;
            }
            if (v.getId() == R.id.btnDialogLeft) {
                dismiss();
                clickListener.onCancel(SimpleDialogFragment.this);
            } else if (v.getId() == R.id.btnDialogRight) {
                // The code is trimmed, so an input of only spaces counts as empty and the dialog
                // stays open.
                String captchaCode = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(captchaCode)) {
                    Toaster.show(getActivity(), "请输入验证码！");
                } else {
                    // The dialog is dismissed before the listener is called, so the callback runs
                    // with the dialog already closing.
                    dismiss();
                    clickListener.onConfirm(SimpleDialogFragment.this, captchaCode, token);
                }
            } else if (v.getId() == R.id.iv_num) {
                //刷新验证码图片
                new GetValidTask(getActivity(), SimpleDialogFragment.this).request();
            }


        }
    };

    /**
     * Uses a null listener, so the non-cancelable setting from newInstance is switched back on in
     * onCreateView.
     */
    public static SimpleDialogFragment newInstance() {
        return newInstance(null);
    }

    public static SimpleDialogFragment newInstance(SimpleDialogClickListener clickListener) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        fragment.setClickListener(clickListener);
        // Non-cancelable by default, so a listener is expected to close it through one of the
        // buttons.
        fragment.setDismissable(false);
        return fragment;
    }

    /**
     * 设置为可以被取消掉的Dialog
     *
     * @param dismissable 可以被取消掉的Dialog
     * @return this
     */
    public SimpleDialogFragment setDismissable(boolean dismissable) {
        setCancelable(dismissable);
        return this;
    }

    /**
     * 设置单击事件的监听器
     *
     * @param clickListener 监听器
     * @return this
     */
    public SimpleDialogFragment setClickListener(SimpleDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @return this
     */
    public SimpleDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置自定义内容View
     *
     * @param customView 自定义内容View
     * @return this
     */
    public SimpleDialogFragment setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * 设置提示信息
     *
     * @param message 提示信息
     * @return this
     */
    public SimpleDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * 设置取消按钮的文字
     *
     * @param cancelText 取消按钮的文字
     * @return this
     */
    public SimpleDialogFragment setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * 设置确定按钮的文字
     *
     * @param okText 确定按钮的文字
     * @return this
     */
    public SimpleDialogFragment setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag)//捕获错误方法
    {
        int backStackId = -1;
        try {
            backStackId = super.show(transaction, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return backStackId;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // Starts its own transaction and routes it through the guarded overload above, so
        // exceptions are caught here too.
        FragmentTransaction ft = manager.beginTransaction();
        show(ft, tag);
    }

    /**
     * 点击事件监听器
     */
    public interface SimpleDialogClickListener {
        void onCancel(SimpleDialogFragment dialogFragment);

        void onConfirm(SimpleDialogFragment dialogFragment, String captchaCode, String token);
    }

    /**
     * 显示Dialog
     *
     * @param manager
     */
    public void showDialog(FragmentManager manager) {
        show(manager, TAG);
    }

    /**
     * 显示Dialog
     *
     * @param manager
     * @param clickListener
     */
    public void showDialog(FragmentManager manager, SimpleDialogClickListener clickListener) {
        // The listener is set before showing, so onCreateView sees it when deciding whether the
        // dialog can be cancelled.
        setClickListener(clickListener);
        show(manager, TAG);
    }

    /**
     * Expects at least two elements: index 0 is the image URL and index 1 is the token. codeImage
     * is assigned only in onCreateView, so this needs the view to exist already.
     */
    public void setValidData(String[] data) {
        imageUrl = data[0];
        token = data[1];
        codeImage.loadImage(imageUrl, new PicassoBitmapOptions(codeImage), null);

    }
}
