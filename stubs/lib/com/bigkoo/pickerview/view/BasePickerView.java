// Stand-in for Android-PickerView's BasePickerView: the picker's custom layout shown in a bottom dialog; its wheels are the visible WheelViews in layout order.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickerView {
    protected final View contentView;
    protected final List<WheelView> wheels = new ArrayList<>();
    private final Dialog dialog;
    private OnDismissListener onDismissListener;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean outSideCancelable) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        if (customListener != null) customListener.customLayout(contentView);
        collectWheels(contentView);
        // Always a bottom Dialog in this stub, whereas the library's picker, outside dialog mode,
        // adds its view to the activity's decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) onDismissListener.onDismiss(this);
        });
    }

    private void collectWheels(View v) {
        if (v.getVisibility() == View.GONE) return;
        if (v instanceof WheelView) wheels.add((WheelView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Closes at once here; the library's non-dialog picker plays its exit animation first.
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }
}
