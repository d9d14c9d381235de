/*
 * Draws a horizontal row of evenly spaced green dots joined by a line, with the dot for the
 * current step ringed in yellow. The height is fixed at four dot radii and the width is taken from
 * the parent's measure spec. setCurrentStep redraws at once, while setSteps only takes effect on
 * the next draw.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.velvatra.framework.util.DimensionUtil;

public class StepPercentageView extends View{

    private Paint mPaint;
    /**
     * Dot radius in pixels (4dp); it sets the view height, the side padding and the ring size.
     */
    private float radius;
    private int steps;
    private int currentStep;
    
    public StepPercentageView(Context context) {
        super(context);
        mPaint = new Paint();
        radius = DimensionUtil.dip2px(4);
        steps = 10;
        currentStep = 0;
        mPaint.setStrokeWidth(DimensionUtil.dip2px(2));
        mPaint.setColor(Color.GREEN);
    }

    public StepPercentageView(Context context, AttributeSet attrs){
        super(context, attrs);
        mPaint = new Paint();
        radius = DimensionUtil.dip2px(4);
        steps = 10;
        currentStep = 0;
        mPaint.setStrokeWidth(DimensionUtil.dip2px(2));
        mPaint.setColor(Color.GREEN);
    }
    
    /**
     * No invalidate here, so a new step count shows only after the next redraw, for example one
     * triggered by setCurrentStep.
     */
    public void setSteps(int steps){
        this.steps = steps;
    }
    
    public void setCurrentStep(int cStep){
        currentStep = cStep;
        invalidate();
    }
    
    public int getSteps(){
        return this.steps;
    }
    
    public int getCurrentStep(){
        return currentStep;
    }
    
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
        // Height is four radii so a dot plus its ring fits; with an 8px radius the view is 32px
        // tall whatever the spec mode.
        setMeasuredDimension(wSpecSize,(int)(radius*4));
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float paddingSize = radius*4;
        float startH = radius*2;
        float gridNum = steps-1;
        // The width minus two radii of padding on each side is split into steps-1 gaps; with width
        // 332, radius 8 and 10 steps, (332-32)/9 ≈ 33.3px per gap.
        float gridWidth = (getWidth()-paddingSize)/gridNum;
        
        canvas.drawLine(radius, startH, gridNum*gridWidth+radius, startH, mPaint);
        
        for(int i=0; i<steps; i++){
            if(currentStep==i){
                // A larger yellow circle (1.32 × radius) is drawn first and the normal green dot
                // over it, leaving a yellow ring; the colour goes back to green for the remaining
                // dots.
                mPaint.setColor(Color.YELLOW);
                canvas.drawCircle(i*gridWidth+paddingSize/2.0f, startH, radius+radius*0.32f, mPaint);
                mPaint.setColor(Color.GREEN);
            }
            // Each centre x is i × gridWidth + 2 × radius, so the first dot sits two radii from
            // the left edge.
            canvas.drawCircle(i*gridWidth+paddingSize/2.0f, startH, radius, mPaint);
        }
        
    }
    
}
