package com.brilatec.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Wheel picker: shows its items in a column with the selected one in the middle row. Dragging
 * turns the wheel; on release it stops on the item nearest the middle. An index past either end
 * wraps round when the option says cycle, and otherwise stops at the first or last item. The
 * listener is told each time the selected value changes, whether by a drag, by selected() or
 * because new data put another value at the selected index.
 */
public class LWheelView extends View {

    public interface LWheelViewListener {
        void onLWheelViewChange(LWheelView view, String value, int position);
    }

    private static final int VISIBLE_ROWS = 5;

    private ArrayList<String> items = new ArrayList<String>();
    private int selectedIndex;
    private String selectedValue;
    private LWheelViewOption option = new LWheelViewOption(new LWheelViewOption.Builder());
    private LWheelViewListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float textSize;
    private final int itemHeight;
    private float downY;
    /** How far the current drag has moved the items, in px (down is positive). */
    private float dragOffset;

    public LWheelView(Context context) {
        this(context, null);
    }

    public LWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        itemHeight = (int) (textSize * 2.2f);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setOption(LWheelViewOption option) {
        this.option = option;
        invalidate();
    }

    public void setListener(LWheelViewListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<String> data) {
        items = data == null ? new ArrayList<String>() : new ArrayList<String>(data);
        if (selectedIndex >= items.size()) {
            selectedIndex = Math.max(items.size() - 1, 0);
        }
        dragOffset = 0;
        notifyIfChanged();
        invalidate();
    }

    public void selected(int index) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = normalize(index);
        dragOffset = 0;
        notifyIfChanged();
        invalidate();
    }

    /** The index an item position maps to under the option: wrapped round, or held at the ends. */
    private int normalize(int index) {
        int size = items.size();
        if (option.isCycle()) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    private void notifyIfChanged() {
        if (items.isEmpty()) {
            selectedValue = null;
            return;
        }
        String value = items.get(selectedIndex);
        if (value.equals(selectedValue)) {
            return;
        }
        selectedValue = value;
        if (listener != null) {
            listener.onLWheelViewChange(this, value, selectedIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int shift = Math.round(dragOffset / itemHeight);
        float rest = dragOffset - shift * itemHeight;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = selectedIndex - shift + row;
            if (!option.isCycle() && (index < 0 || index >= items.size())) {
                continue;
            }
            index = normalize(index);
            float rowCenter = centerY + row * itemHeight + rest;
            boolean middle = row == 0;
            textPaint.setColor(middle ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            textPaint.setTextSize(middle ? textSize * 1.1f : textSize);
            float baseline = rowCenter - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int steps = Math.round(dragOffset / itemHeight);
                dragOffset = 0;
                selected(selectedIndex - steps);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
