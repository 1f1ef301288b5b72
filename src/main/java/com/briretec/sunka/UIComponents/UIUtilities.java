package com.briretec.sunka.UIComponents;

import android.graphics.Paint;
import android.graphics.Rect;

public class UIUtilities
{
	/**
	 * Grows the size by 0.5 until the text bounds are at least as wide as the target. The result
	 * can overshoot by up to one step, and a target of zero or less returns 0.5. Empty or blank
	 * text has no bounds to grow, so it returns 0.5 too.
	 */
	public static float findTextSizeByWidth(String text, float width)
	{
		Paint textPaint = new Paint();
		Rect textBounds = new Rect();
		
		float currentTextSize = 0.5f;
		textPaint.setTextSize(currentTextSize);
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		while(textBounds.width() < width && !text.trim().isEmpty())
		{
			currentTextSize += 0.5f;
			textPaint.setTextSize(currentTextSize);
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
		}
		
		return currentTextSize;
	}
	
	/**
	 * Same search as findTextSizeByWidth, measured against the bounds' height.
	 */
	public static float findTextSizeByHeight(String text, float height)
	{
		Paint textPaint = new Paint();
		Rect textBounds = new Rect();
		
		float currentTextSize = 0.5f;
		textPaint.setTextSize(currentTextSize);
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		while(textBounds.height() < height && !text.trim().isEmpty())
		{
			currentTextSize += 0.5f;
			textPaint.setTextSize(currentTextSize);
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
		}
		
		return currentTextSize;
	}
}
