/*
 * An edit text that rejects inserted runs of two or more chars containing chars outside its
 * allowed ranges, puts back the last accepted text, and reports a configured event a limited
 * number of times while the user types. A single TextWatcher keeps inputAfterText as the last
 * accepted content. It uses resetText to let its own restoring setText pass without a new check.
 * The event is an index into the report_input_event string array, set from an XML attribute or
 * setReportEventName.
 */
package com.meizu.flyme.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.obrinex.fraud.R;

/**
 * 包装EditText以支持给定规则过滤
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    private Context mContext;
    private String[] mEvents;
    /**
     * Most reports this instance sends; mReportNum counts the reports made and is never reset
     * after construction.
     */
    private int mReportMaxNum;

    private int mReportNum;

    /**
     * Index into mEvents; -1, the XML default, turns reporting off.
     */
    private int mReportEventName;

    /**
     * Last text that passed the check; it is restored when a rejected insertion arrives.
     */
    private String inputAfterText;
    private boolean resetText;

    public ContainsEmojiEditText(Context context) {
        this(context, null);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Text set from XML inside super() arrives before this watcher is added, so it is neither
        // checked nor reported.
        initEditText();
        obtainAttributes(mContext, attrs);
    }

    /**
     * TypedArray 用之后一定要recycle
     */
    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ContainsEmojiEditText);
        mReportEventName = array.getInt(0, -1);
        // Defaults are no event (-1) and at most one report.
        mReportMaxNum = array.getInt(1, 1);
        array.recycle();
        mEvents = context.getResources().getStringArray(R.array.report_input_event);
        mReportNum = 0;
    }

    public void setReportEventName(int reportEventName) {
        this.mReportEventName = reportEventName;
    }

    public String getReportEventName() {
        // Returns an empty string unless the index falls inside the array, e.g. for the default -1
        // or an index equal to the array length.
        if (ListUtils.isEmpty(mEvents) || mReportEventName < 0 || mEvents.length <= mReportEventName) {
            return "";
        }
        return mEvents[mReportEventName];
    }

    public void setReportMaxNum(int maxNum) {
        this.mReportMaxNum = maxNum;
    }

    public int getReportMaxNum() {
        return mReportMaxNum;
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (resetText) {
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reporting runs on every text change, including the one made by restoring
                // rejected text, until mReportMaxNum reports have been sent.
                if (mReportEventName > -1) {
                    if (mReportNum < mReportMaxNum && !ListUtils.isEmpty(mEvents) && mEvents.length > mReportEventName) {
                        ReportCardUtils.report(mEvents[mReportEventName]);
                        mReportNum++;
                    }
                }
                // This change came from the restoring setText below. It becomes the new baseline
                // and skips the check, so the restore does not trigger itself again.
                if (resetText) {
                    resetText = false;
                    inputAfterText = s.toString();
                    return;
                }
                if (count >= 2) {//表情符号的字符长度最小为2
                    // Only the newly inserted chars are checked, so earlier text is never
                    // rescanned; a single typed char always passes.
                    CharSequence input = s.subSequence(start, start + count);
                    if (containsEmoji(input.toString())) {
                        resetText = true;
                        ToastUtils.showShort(R.string.edit_text_not_support_emoji);
                        // setText notifies this watcher synchronously, so resetText has to be set
                        // before the call. The cursor is then moved to the end of the restored
                        // text.
                        ContainsEmojiEditText.this.setText(inputAfterText);
                        CharSequence text = ContainsEmojiEditText.this.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    } else {
                        inputAfterText = s.toString();
                    }
                } else {
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 是否包含emoji表情
     *
     * @return 包含返回true, 不包含返回false
     */
    public static boolean containsEmoji(String source) {
        // Scans UTF-16 chars one at a time and returns true at the first char the range test
        // rejects; an empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是非emoji的普通字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for NUL, tab, newline, carriage return and chars in 0x20–0xD7FF or 0xE000–0xFFFD.
        // Surrogate halves, 0xFFFE–0xFFFF and the other control chars return false, and
        // containsEmoji flags them.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
