/*
 * Base for the app's dialogs. The title feature is removed before any content is set. Subclasses
 * then supply the content, the window setup, the view lookups, the listeners and a final hook, in
 * that fixed order. initWindow is the shared helper that sizes and places the window.
 */
package com.bratetix.commonapp.application.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Template for the app's dialogs: onCreate runs the steps below in order.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which onSetContentView triggers. In
        // the reverse order Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        onSetContentView(savedInstanceState);
        onInitViews(savedInstanceState);
        // Runs after the content is set and the window is sized, so findViewById finds the views
        // of the subclass's layout.
        onFindView(savedInstanceState);
        onSetListener(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    protected abstract void onSetContentView(Bundle savedInstanceState);

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected abstract void onFindView(Bundle savedInstanceState);

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected abstract void afterOnCreate(Bundle savedInstanceState);

    /**
     * A width or height of 0 wraps the content; any other value fills the screen that way.
     */
    protected void initWindow(int width, int height, int gravity) {
        Window window = getWindow();
        // TagListDialog passes (1, 0, Gravity.BOTTOM): the nonzero width becomes MATCH_PARENT and
        // the zero height becomes WRAP_CONTENT, so the list spans the full width at the bottom.
        window.setLayout(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(gravity);
    }
}
