/*
 * Wraps an AlertDialog whose body is replaced by an inflated layout holding a title, a message,
 * and left and right buttons separated by a horizontal and a vertical divider line. The
 * constructor builds the dialog and looks up each view once. Each setter then changes one of those
 * views and returns this, so calls can be chained before show(). When the constructor gets a null
 * Activity nothing is built, so every setter, show() and dismiss() do nothing.
 */
package com.meizu.flyme.wallet.card.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrinex.fraud.R;

public class CustomDialog {

	AlertDialog dialog;
	Activity mActivity;
	View customView;
	TextView tvTitle;
	TextView tvText;
	Button btnCacncel;
	Button btnOk;
	private View holizontalLine;
	private View verticalLine;

	public CustomDialog(Activity mContext) {
		if(mContext != null) {
			// Touch-outside cancelling starts off; setCanceledOnTouchOutside(true) can turn it
			// back on.
			dialog = new AlertDialog.Builder(mContext).create();
			dialog.setCanceledOnTouchOutside(false);
			inintView(mContext);
		}
	}

	private void inintView(Activity mContext) {
		mActivity = mContext;
		customView = mContext.getLayoutInflater().inflate(
				R.layout.custon_dialog_layout_yy, null);
		// If an id is not found in the inflated layout, the field stays null and the matching
		// setters skip it.
		tvTitle = (TextView) customView.findViewById(com.smy.credit.R.id.tv_title);
		tvText = (TextView) customView.findViewById(com.smy.credit.R.id.tv_content);
		btnCacncel = (Button) customView.findViewById(com.smy.credit.R.id.btn_cancel);
		btnOk = (Button) customView.findViewById(com.smy.credit.R.id.btn_ok);
		holizontalLine = customView.findViewById(R.id.middle_horizontal_line);
		verticalLine = customView.findViewById(R.id.middle_vertical_line);
	}

	public void show() {
		// Skips showing when the host Activity is finishing or the dialog is already visible, so a
		// second call while it is showing does nothing.
		if (dialog == null || mActivity == null || mActivity.isFinishing() || dialog.isShowing()) {
			return;
		}
		dialog.show();
		// The custom view is set only after show(), because AlertDialog installs its own content
		// when first shown and would replace a view set earlier.
		dialog.setContentView(customView);
	}

	public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
		if(dialog != null) {
			dialog.setCanceledOnTouchOutside(cancel);
			if(!cancel){
				// With cancel false, the key listener consumes back-key events whose repeat count
				// is zero, so a normal back press does not dismiss the dialog; other keys fall
				// through.
				dialog.setOnKeyListener((dialog,keyCode,event) -> keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getRepeatCount() == 0);
			}
		}
		return this;
	}

    public CustomDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if(dialog != null) {
        	dialog.setOnCancelListener(listener);
        }
        return this;
    }

	public CustomDialog setTitle(int title) {
		if(tvTitle != null) {
			tvTitle.setText(title);
		}
		return this;
	}

	public CustomDialog setTitle(String title) {
		if(tvTitle != null) {
			tvTitle.setText(title);
		}
		return this;
    }

	public CustomDialog setTitleGone() {
		if(tvTitle != null) {
			tvTitle.setVisibility(View.GONE);
		}
		return this;
    }

	public CustomDialog setMessage(int text) {
		if(tvText != null) {
			tvText.setText(text);
		}
		return this;
	}

	public CustomDialog setMessage(String text) {
		if(tvText != null) {
			tvText.setText(text);
		}
		return this;
	}

	public CustomDialog setMessageGravity(int gravity) {
		if(tvText != null) {
			tvText.setGravity(gravity);
		}
		return this;
	}

	public CustomDialog setRightBtnText(int text) {
		if(btnOk != null) {
			btnOk.setText(text);
		}
		return this;
	}
	
	public CustomDialog setRightBtnText(String text) {
		if(btnOk != null) {
			btnOk.setText(text);
		}
		return this;
	}

	public CustomDialog setRightBtnTextColor(int color) {
		if(btnOk != null) {
			btnOk.setTextColor(color);
		}
		return this;
	}

	public CustomDialog setRightBtnClickListener(View.OnClickListener listener) {
		if(btnOk != null) {
			btnOk.setOnClickListener(listener);
		}
		return this;
	}
	
	public CustomDialog setRightBtnGone() {
		if(btnOk != null) {
			btnOk.setVisibility(View.GONE);
		}
		if(verticalLine != null) {
			verticalLine.setVisibility(View.GONE);
		}

		// The horizontal divider goes only when both buttons are gone: setLeftBtnGone() followed
		// by setRightBtnGone() hides it, but either call alone leaves it visible.
		if(btnCacncel != null && btnCacncel.getVisibility() == View.GONE) {
			if(holizontalLine != null) {
				holizontalLine.setVisibility(View.GONE);
			}
		}

		return this;
    }
	
	public CustomDialog setLeftBtnText(int text) {
		if(btnCacncel != null) {
			btnCacncel.setText(text);
		}
		return this;
	}
	
	public CustomDialog setLeftBtnText(String text) {
		if(btnCacncel != null) {
			btnCacncel.setText(text);
		}
		return this;
	}
	
	public CustomDialog setLeftBtnTextColor(int color) {
		if(btnCacncel != null) {
			btnCacncel.setTextColor(color);
		}
		return this;
	}
	
	public CustomDialog setLeftBtnClickListener(View.OnClickListener listener) {
		if(btnCacncel != null) {
			btnCacncel.setOnClickListener(listener);
		}
		return this;
	}

	public CustomDialog setLeftBtnGone() {
		if(btnCacncel != null) {
			btnCacncel.setVisibility(View.GONE);
		}
		if(verticalLine != null) {
			verticalLine.setVisibility(View.GONE);
		}

		// Mirrors setRightBtnGone(): the vertical line between the buttons always goes, and the
		// horizontal one goes only if the right button is already hidden.
		if(btnOk != null && btnOk.getVisibility() == View.GONE) {
			if(holizontalLine != null) {
				holizontalLine.setVisibility(View.GONE);
			}
		}

		return this;
	}

	public void dismiss(){
		if(dialog != null) {
			dialog.dismiss();
		}
	}
}
