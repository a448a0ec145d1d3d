/*
 * Draws a vertical strip of index letters and reports which letter a finger is over. onMeasure
 * sizes the view from the measured glyph "A". onDraw splits the padded height into equal slots and
 * draws each letter centred across the width. dispatchTouchEvent maps the touch's y position to a
 * slot; when the slot changes, it updates currentIndex, redraws with that letter highlighted,
 * calls the listener and shows the letter in the optional TextView. Lifting the finger restores
 * the normal background and hides that TextView. The letter array is static, so it is shared by
 * every SideBar.
 */
package com.lanrelor.rubik.registration.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrelor.rubik.registration.R;

public class SideBar extends View {

    // 触摸事件
    private OnTouchingLetterChangedListener listener;
    // 显示字母
    private TextView textView;
    // 未选中时默认的背景
    private Drawable normalBackground;
    //选中时背景
    private Drawable chooseBackground;

    // 26个字母及#
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"};

    // normalColor 默认字母颜色
    // chooseColor 选中颜色
    private int normalColor;
    /**
     * Both colours come from the SideBar_normalColor and SideBar_chooseColor attributes. initPaint
     * restores normalColor after each letter is drawn.
     */
    private int chooseColor;

    // the current selection index
    private int currentIndex = -1;

    /**
     * One Paint is reused for every letter. onDraw resets and reinitialises it after each letter
     * so a highlight never carries over to the next one.
     */
    private Paint paint = new Paint();
    /**
     * Holds the bounds of the glyph "A" at textSize. initPaint fills it, and onMeasure uses it for
     * the default size.
     */
    private Rect textBounds;
    private float textSize;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SideBar);

        // These are the defaults when the attribute is absent: opaque grey for normal letters and
        // opaque red for the selected one.
        normalColor = a.getColor(R.styleable.SideBar_normalColor, 0xff888888);
        chooseColor = a.getColor(R.styleable.SideBar_chooseColor, 0xffff0000);

        normalBackground = a.getDrawable(R.styleable.SideBar_normalBackground);
        chooseBackground = a.getDrawable(R.styleable.SideBar_chooseBackground);

        // The default text size is 13sp, converted to pixels for the current display density.
        textSize = a.getDimension(R.styleable.SideBar_sideTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));

        a.recycle();
        initPaint();
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Replaces the static array, so every SideBar draws the new letters. requestLayout lets
     * onMeasure recompute the default height from the new count. The array must be non-empty,
     * because onDraw divides by its length.
     */
    public void setLetters(String[] letters) {
        LETTERS = letters;
        this.invalidate();
        this.requestLayout();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initPaint() {
        // 初始化画笔
        paint.setColor(normalColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        textBounds = new Rect();
        paint.getTextBounds("A", 0, "A".length(), textBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight() - getPaddingTop() - getPaddingBottom();// 获取对应高度
        int width = getWidth(); // 获取对应宽度

        // Integer division: a drawn height of 540 pixels with 27 letters gives 20-pixel slots, and
        // any remainder is left empty at the bottom.
        int single_height = height / LETTERS.length;// 获取每一个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {

            if (i == currentIndex) {
                paint.setColor(chooseColor);
                paint.setFakeBoldText(true);
            }

            // 直接绘制整个字母列表
            float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slot i. With 20-pixel slots, letter 0 is drawn at
            // y 20 and letter 1 at y 40.
            float y = single_height * i + single_height;

            canvas.drawText(LETTERS[i], x, y, paint);

            // 为下一次画笔颜色做准备
            paint.reset();// 重置画笔
            initPaint();
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = currentIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Maps the touch to a slot using the full view height. For example, y 100 on a 540-pixel
        // view with 27 letters gives (int)(100 / 540 * 27) = 5, the letter F. Touches below the
        // view give an index at or past the end, which the range check ignores.
        final int index = (int) (y / getHeight() * LETTERS.length);

        switch (action) {
            // Lifting the finger clears the selection and hides the preview. If no normal
            // background was set, the view becomes transparent.
            case MotionEvent.ACTION_UP:
                if (normalBackground != null) {
                    setBackground(normalBackground);
                } else {
                    setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
                currentIndex = -1;
                invalidate();

                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (chooseBackground != null) {
                    setBackground(chooseBackground);
                }
                // 当前索引和原始索引不等；触发事件
                if (oldIndex != index && index >= 0 && index < LETTERS.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }

                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(View.VISIBLE);
                    }
                    currentIndex = index;
                    invalidate();
                }
                break;
        }

        // super.dispatchTouchEvent is never called, so onTouchEvent and any touch listener on this
        // view don't run. Returning true keeps the rest of the gesture coming here.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        // Without an exact size, the view asks for two glyph heights per letter and two glyph
        // widths. For example, 27 letters with a 10-pixel glyph height ask for 540 pixels.
        int defaultHeight = LETTERS.length * (textBounds.height() * 2);
        int defaultWidth = textBounds.width() * 2;

        // AT_MOST and UNSPECIFIED both take the default, without clamping it to the size the
        // parent offers.
        height = heightMode == MeasureSpec.EXACTLY ? heightSize : defaultHeight;
        width = widthMode == MeasureSpec.EXACTLY ? widthSize : defaultWidth;

        setMeasuredDimension(width, height);

    }

}
