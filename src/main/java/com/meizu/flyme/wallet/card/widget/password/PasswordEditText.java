/*
 * Draws a fixed number of outlined slots over an EditText and shows one dot per typed character,
 * with its own blinking cursor in place of the platform one. The field listens to its own text:
 * each edit sets the current slot to the text length, queues a redraw, notifies the registered
 * listener, and cuts off text beyond the slot count. onMeasure must run before onDraw because it
 * sets the per-slot width that drawing uses. A Timer started on attach and cancelled on detach
 * flips the cursor flag and posts redraws from its own thread.
 */
package com.meizu.flyme.wallet.card.widget.password;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.obrinex.fraud.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordEditText extends AppCompatEditText implements PasswordAction, TextWatcher, View.OnLongClickListener, View.OnClickListener {

    /**
     * Index of the slot that takes the next character; it always equals the text length and is
     * recomputed in onDraw and in every watcher callback, so a value of mFigures means all slots
     * are filled.
     */
    private int mCurrentPosition = 0;
    /**
     * Blink period in milliseconds, used as the Timer's fixed rate when the cursorDuration
     * attribute is absent.
     */
    private static final int DEFAULT_CURSOR_DURATION = 400;
    
    /**
     * 默认验证码长度
     */
    private int mFigures;

    /**
     * 默认验证码之间的边距
     */
    private int mVerCodeMargin;

    /**
     * 下划线被选中时的颜色
     */
    private int mBottomSelectedColor;

    /**
     * 下划线未被选中时的颜色
     */
    private int mBottomNormalColor;

    /**
     * 每个item框的宽度
     */
    private int mEachRectLength = 0;

    /**
     * Stroke thickness for the two bottom-line paints, read from bottomLineHeight with a 5dp
     * fallback.
     */
    private float mBottomLineHeight;

    private Paint mBottomSelectedPaint;
    private Paint mBottomNormalPaint;

    /**
     * 背景框被选中的颜色
     */
    private int mSelectedBackgroundColor;

    /**
     * 背景框未被选中时的颜色
     */
    private int mNormalBackgroundColor;

    private Paint mSelectedBackgroundPaint;
    private Paint mNormalBackgroundPaint;

    /**
     * 光标的宽度
     */
    private int mCursorWidth;

    /**
     * 光标的颜色
     */
    private int mCursorColor;

    /**
     * 绘制光标的画笔
     */
    private Paint mCursorPaint;

    /**
     * Raw screen coordinates of the latest ACTION_DOWN, written by onTouchEvent.
     */
    private Point mPoint = new Point();

    /**
     * 光标动画闪烁周期
     */
    private int mCursorDuration;

    /**
     * Flips isCursorShowing and queues a redraw; a new task is built on each attach because a
     * TimerTask cannot be scheduled a second time.
     */
    private TimerTask mCursorTimerTask;

    /**
     * Runs the blink task on its own thread; it is cancelled on detach and replaced on attach,
     * since a cancelled Timer accepts no new tasks.
     */
    private Timer mCursorTimer;

    /**
     * 当前光标是否显示
     */
    private boolean isCursorShowing;

    /**
     * Null until set; each notification checks it before calling.
     */
    private OnVerificationCodeChangedListener onCodeChangedListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs once per instance after the platform
     * EditText is set up.
     */
    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 初始化
     * 1. 读取attrs
     * 2. 初始化画笔 (边线粗 验证码显示画笔)
     * 3. 初始化光标闪烁Timer
     * 4. 初始化EditText基本属性
     */
    private void init(AttributeSet attrs) {
        // 初始化attrs
        initAttrs(attrs);

        // 背景设为透明
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        // 初始化画笔
        initPaint();

        // 初始化光标动画
        initCursorTimer();

        // 初始化EditText自身属性
        setFocusableInTouchMode(true);
        // The field watches its own text, so slot state and listener calls follow every edit,
        // programmatic ones included.
        super.addTextChangedListener(this);
        // Clicks and long presses are handled by this class itself in onClick and onLongClick.
        setOnClickListener(this);
        setOnLongClickListener(this);
        // The platform cursor is hidden because onDraw paints its own cursor in the current slot.
        super.setCursorVisible(false);
    }

    /**
     * 初始化边线粗 验证码显示画笔
     */
    private void initPaint() {
        // 选中背景画笔
        mSelectedBackgroundPaint = new Paint();
        // Slot outlines are 1dp strokes; onDraw insets the rectangles by the same 1dp so the
        // stroke is not cut off at the view edges.
        mSelectedBackgroundPaint.setColor(mSelectedBackgroundColor);
        mSelectedBackgroundPaint.setStyle(Paint.Style.STROKE);
        mSelectedBackgroundPaint.setStrokeWidth(dp2px(1));

        // 未选中背景画笔
        mNormalBackgroundPaint = new Paint();
        mNormalBackgroundPaint.setColor(mNormalBackgroundColor);
        mNormalBackgroundPaint.setStyle(Paint.Style.STROKE);
        mNormalBackgroundPaint.setStrokeWidth(dp2px(1));

        // 边框线画笔
        mBottomSelectedPaint = new Paint();
        mBottomNormalPaint = new Paint();
        mBottomSelectedPaint.setColor(mBottomSelectedColor);
        mBottomNormalPaint.setColor(mBottomNormalColor);
        mBottomSelectedPaint.setStrokeWidth(mBottomLineHeight);
        mBottomNormalPaint.setStrokeWidth(mBottomLineHeight);

        // 初始化光标画笔
        mCursorPaint = new Paint();
        mCursorPaint.setAntiAlias(true);
        mCursorPaint.setColor(mCursorColor);
        mCursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke width sets the cursor thickness, since onDraw draws the cursor with drawLine.
        mCursorPaint.setStrokeWidth(mCursorWidth);
    }

    /**
     * 初始化Attrs
     */
    private void initAttrs(AttributeSet attrs) {
        // Each attribute has a fallback, so the view works with no XML attributes: six slots, no
        // margin, a 1dp cursor and the default blink period.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
        mFigures = typedArray.getInteger(R.styleable.PasswordEditText_figures, 6);
        mVerCodeMargin = (int) typedArray.getDimension(R.styleable.PasswordEditText_verCodeMargin, 0);
        mBottomSelectedColor = typedArray.getColor(R.styleable.PasswordEditText_bottomSelectedColor, getCurrentTextColor());
        mBottomNormalColor = typedArray.getColor(R.styleable.PasswordEditText_bottomNormalColor, getColor(R.color.secondColorGray));
        mBottomLineHeight = typedArray.getDimension(R.styleable.PasswordEditText_bottomLineHeight, dp2px(5));
        mSelectedBackgroundColor = typedArray.getColor(R.styleable.PasswordEditText_selectedBackgroundColor, getColor(R.color.secondColorGray));
        mNormalBackgroundColor = typedArray.getColor(R.styleable.PasswordEditText_normalBackgroundColor, getColor(R.color.secondColorGray));
        mCursorWidth = (int) typedArray.getDimension(R.styleable.PasswordEditText_cursorWidth, dp2px(1));
        mCursorColor = typedArray.getColor(R.styleable.PasswordEditText_cursorColor, getColor(R.color.secondColorGray));
        mCursorDuration = typedArray.getInteger(R.styleable.PasswordEditText_cursorDuration, DEFAULT_CURSOR_DURATION);
        // Recycled only after the last read, since values cannot be read from a recycled
        // TypedArray.
        typedArray.recycle();

        // Slot positions in onDraw are measured from the left edge, so the layout direction is
        // pinned left-to-right on API 17 and later, where the setter exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * 初始化光标闪烁Timer
     */
    private void initCursorTimer() {
        mCursorTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so postInvalidate is used rather than invalidate to
                // queue the redraw on the UI thread.
                isCursorShowing = !isCursorShowing;
                postInvalidate();
            }
        };
        mCursorTimer = new Timer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already created a Timer; cancelling it and calling initCursorTimer
        // yields a fresh Timer and task on each attach, so attaching again after a detach never
        // schedules on a cancelled Timer. Delay 0 starts blinking at once.
        mCursorTimer.cancel();
        initCursorTimer();
        mCursorTimer.scheduleAtFixedRate(mCursorTimerTask, 0, mCursorDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the blink thread so no redraws are posted while the view is off screen.
        mCursorTimer.cancel();
    }

    /**
     * Only forwards to the platform; init hides the platform cursor through super, and final stops
     * subclasses from changing this method.
     */
    @Override
    public final void setCursorVisible(boolean visible) {
        super.setCursorVisible(visible);
    }

    /**
     * Width is the exact width spec, or the screen width for any other mode; after removing the
     * gaps it is split into mFigures equal slots. Example: width 1080, margin 20, six slots gives
     * (1080 - 20*5) / 6 = 980 / 6 = 163 after integer division. Unless an exact height is given,
     * height equals that slot width, so slots come out square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int heightMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(widthMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            //如果没有指定具体测量值，则设置控件的宽为屏幕宽
            width = getScreenWidth(getContext());
        } else {
            width = heightSize;
        }

        //每个验证框的宽度
        mEachRectLength = (width - mVerCodeMargin * (mFigures - 1)) / mFigures;

        int height;
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            height = mEachRectLength;
        } else {
            height = widthSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press position is recorded; the event still goes to the platform so focus,
        // selection and clicks keep working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.x = (int) event.getRawX();
            mPoint.y = (int) event.getRawY();
        }
        // Returning the platform result keeps focus, selection and click handling intact.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed here so the highlight and cursor match the text even if a redraw arrives
        // before a text callback.
        mCurrentPosition = getText().length();
        int borderWidth = dp2px(1);

        // 画每个验证框
        int eachRectLength = mEachRectLength - getPaddingLeft() - getPaddingRight();
        // Drawing height excludes vertical padding; slot outlines, dots and cursor are all placed
        // within it.
        int selfHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Slot i spans from i*(width+margin) to that plus width, where width already has the
        // horizontal padding removed; with padding 0, margin 20 and width 163, slot 2 runs from
        // 366 to 529.
        for (int position = 0; position < mFigures; position++) {
            canvas.save();
            int startX = (position * (eachRectLength + mVerCodeMargin));
            int stopX = startX + eachRectLength;

            // The slot at the text length, the next one to fill, gets the selected outline and all
            // others the normal one. The first slot's left edge and every top and bottom edge move
            // in by 1dp so the 1dp stroke stays inside the view.
            if (position == mCurrentPosition) {
                // 绘制选中框 Left最贴边时 Margin 必须加 Top太贴边时 bottom顶上去
                canvas.drawRect(startX + (position == 0 ? borderWidth : 0), borderWidth, stopX, selfHeight - borderWidth, mSelectedBackgroundPaint);
            } else {
                // Left最贴边时 Margin 必须加 Top太贴边时 bottom顶上去
                canvas.drawRect(startX + (position == 0 ? borderWidth : 0), borderWidth, stopX, selfHeight - borderWidth, mNormalBackgroundPaint);
            }
            canvas.restore();
        }

        // 画验证码
        String code = getText().toString();
        // super.onDraw is never called, so the platform text is not shown; each character becomes
        // one dot centred in its slot at i*(width+margin)+width/2.
        for (int i = 0; i < code.length(); i++) {
            canvas.save();
            int cx = i * (eachRectLength + mVerCodeMargin) + eachRectLength / 2;
            TextPaint paint = getPaint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(getCurrentTextColor());

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Centres the glyph box vertically: top is negative and bottom positive, so (height -
            // (bottom - top)) / 2 is the gap above the box, and subtracting top moves from the box
            // top down to the baseline.
            float baseline = (selfHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText("●", cx, baseline, paint);
            canvas.restore();
        }

        // The cursor is drawn on ticks where isCursorShowing is false, and only while a slot is
        // still empty and the view has focus.
        if (!isCursorShowing && mCurrentPosition < mFigures && hasFocus()) {
            // 绘制光标
            canvas.save();
            int cx = mCurrentPosition * (mVerCodeMargin + eachRectLength) + eachRectLength / 2;
            // The line covers the middle half of the slot height; with height 180 the margin is 45
            // and the line runs from 45 to 135.
            int margin = selfHeight / 4;
            canvas.drawLine(cx, margin, cx, selfHeight - margin, mCursorPaint);
            canvas.restore();
        }
    }

    /**
     * 获取定位EditText的位置产生
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // All three watcher callbacks refresh the slot index and queue a redraw, so the highlight
        // follows the text at each stage of an edit.
        mCurrentPosition = getText().length();
        postInvalidate();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mCurrentPosition = getText().length();
        postInvalidate();
        // The listener gets the full text and the changed range on every edit, including the
        // trimming delete in afterTextChanged.
        if (onCodeChangedListener != null) {
            onCodeChangedListener.onVerCodeChanged(getText(), start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        mCurrentPosition = getText().length();
        postInvalidate();
        // Completion fires only when the length equals mFigures exactly. Longer text, such as a
        // paste, is cut back to mFigures characters; that delete runs the watcher callbacks again,
        // and the nested afterTextChanged sees the exact length and reports completion.
        if (getText().length() == mFigures && onCodeChangedListener != null) {
            onCodeChangedListener.onInputCompleted(getText());
        } else if (getText().length() > mFigures) {
            getText().delete(mFigures, getText().length());
        }

    }


    /**
     * 设置验证码的位数 类型为int
     */
    public void setFigures(int figures) {
        // mEachRectLength is only recomputed in onMeasure, so a layout pass is asked for.
        mFigures = figures;
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置验证码之间的边距 类型为int
     */
    public void setVerCodeMargin(int margin) {
        mVerCodeMargin = margin;
        // The margin feeds into the slot width computed in onMeasure, so a new layout pass is
        // needed as well as a redraw.
        requestLayout();
        postInvalidate();
    }

    /**
     * 设置下划线被选中时的颜色
     */
    public void setBottomSelectedColor(int highlightColor) {
        // The argument must be a color resource id, not an ARGB value, because it is resolved
        // through ContextCompat.getColor.
        mBottomSelectedColor = getColor(highlightColor);
        postInvalidate();
    }

    /**
     * 设置下划线没有被选中时的颜色
     */
    public void setBottomNormalColor(int normalColor) {
        mBottomNormalColor = getColor(normalColor);
        postInvalidate();
    }


    /**
     * 设置选中背景颜色
     */
    public void setSelectedBackgroundColor(int selectedColor) {
        // Resolves the resource id and pushes the color into the selected-outline paint that
        // onDraw draws with.
        mSelectedBackgroundColor = getColor(selectedColor);
        mSelectedBackgroundPaint.setColor(mSelectedBackgroundColor);
        postInvalidate();
    }

    /**
     * 设置下划线厚度
     */
    public void setBottomLineHeight(int bottomLineHeight) {
        mBottomLineHeight = bottomLineHeight;
        postInvalidate();
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.onCodeChangedListener = listener;
    }

    /**
     * 根据colorResId[color.xxx]获得color.
     */
    private int getColor(int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    /**
     * 讲dp转为px
     */
    private int dp2px(int dp) {
        // The cast truncates: 1dp at density 2.75 gives 2.75 and returns 2, and below density 1 it
        // returns 0.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context 上下文
     * @return 屏幕的宽度
     */
    static int getScreenWidth(Context context) {
        // Reads the default display's full pixel width; onMeasure uses it when the width spec is
        // not exact.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    //长按时检查剪贴板内容，并消费长按事件
    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the EditText's own long-press text selection
        // does not start.
        isVerificationCode();
        return true;
    }

    // 点击时获取焦点并弹出键盘
    @Override
    public void onClick(View v) {
        // Focus first, then the cursor moves to the end so typing fills the next empty slot, then
        // the soft keyboard is shown for this view.
        this.requestFocus();
        if (getText() != null) {
            setSelection(getText().length());
        }
        KeyboardHelper.show(v);
    }

    /**
     * Looked up on the first clipboard read and reused afterwards.
     */
    ClipboardManager mClipboardManager = null;

    /**
     * Returns the first clip item's text, or an empty string when any step fails, such as no
     * primary clip or an item without text.
     */
    private String getPasteText() {
        try {
            if (mClipboardManager == null) {
                mClipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            }
            return mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True only for exactly four characters that are all ASCII digits: "1234" passes, "12a4" fails
     * the pattern, and an empty clipboard fails the length test, which is what rejects it since
     * the pattern alone accepts an empty string.
     */
    public boolean isVerificationCode() {
        String pasteText = getPasteText();
        if (pasteText == null || pasteText.length() != 4) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(pasteText);
            return isNum.matches();
        }
    }
}
