package br.com.lorvidor.lorvidor.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareView extends RelativeLayout {
	
	public SquareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec); // This is the key that will make the height equivalent to its width
        // The parent pass must run first so getMeasuredWidth() holds this pass's width; reusing it
        // for height makes the view square, whatever the height spec asked.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
    
}
