/*
 * Builds a keyboard by passing the activity and the uu_keyboard_identity XML to the base
 * keyboard's init.
 */
package com.meizu.flyme.wallet.card.widget;

import android.app.Activity;

import com.dilusense.customkeyboard.BaseKeyboard;
import com.obrinex.fraud.R;

public class UUKeyboardIdentity extends BaseKeyboard {
    public UUKeyboardIdentity(Activity activity) {
        super();
        init(activity, R.xml.uu_keyboard_identity);
    }
}
