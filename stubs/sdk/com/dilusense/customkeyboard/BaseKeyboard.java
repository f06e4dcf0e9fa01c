/* Stand-in for com.dilusense.customkeyboard (not served by any registry): an in-app key pad shown at the bottom of an activity in place of the system keyboard. */
package com.dilusense.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Subclasses call init with their key layout (a Keyboard XML). Keys type their code as a char into
 * the attached EditText; the delete key removes the char before the cursor (or the selection),
 * done and cancel hide the pad.
 */
public class BaseKeyboard {
    /**
     * True once attachTo has been called.
     */
    public boolean isAttached;

    private KeyboardView mKeyboardView;
    private EditText mEditText;

    public BaseKeyboard() {
    }

    /**
     * Builds the pad from xmlLayoutResId and adds it, hidden, at the bottom of the activity's
     * content.
     */
    public void init(Activity activity, int xmlLayoutResId) {
        mKeyboardView = new KeyboardView(activity, null);
        mKeyboardView.setKeyboard(new Keyboard(activity, xmlLayoutResId));
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                handleKey(primaryCode);
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        mKeyboardView.setVisibility(View.GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mKeyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Types into editText from now on, hides the system keyboard for it and shows the pad.
     */
    public void attachTo(EditText editText) {
        mEditText = editText;
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        isAttached = true;
        showKeyboard();
    }

    public void showKeyboard() {
        if (mKeyboardView != null) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    public void hideKeyboard() {
        if (mKeyboardView != null) {
            mKeyboardView.setVisibility(View.GONE);
        }
    }

    private void handleKey(int primaryCode) {
        if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideKeyboard();
            return;
        }
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        int start = Math.max(0, Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else {
            text.replace(start, end, String.valueOf((char) primaryCode));
        }
    }
}
