package com.elvolor.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.rk.elvolor.util.text.LineWrapper;
import com.rk.elvolor.util.text.PaintTextMeasurer;
import com.rk.elvolor.util.text.TextLine;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TextBlock {



	protected Paint titlePaint;
	protected Paint subtitlePaint;
	protected Paint itemPaint;
	protected Paint captionPaint;


	float lineHeight;
	float lineSpacing;
	List<TextLine> lines;
	private String bodyText;

	private String topText="", bottomText="", amPm = null;
	private float totalHeight;
	private boolean compact;


	private TimeZone timeZone;
	private Date date;

	protected final Rect lineBounds = new Rect();
	protected final Rect topBounds = new Rect(), bottomBounds = new Rect(), amPmBounds = new Rect();


	public TextBlock() {}



	/**
	 * Wraps the body text into lines and measures the texts of this block.
	 */
	public void layout(float lineWidth, int numLines, Paint itemPaint, Paint titlePaint, Paint subtitlePaint, Paint captionPaint) {

		// layout must run before draw and getHeight, which read the lines and bounds it fills.
		this.itemPaint = itemPaint;
		this.titlePaint = titlePaint;
		this.subtitlePaint = subtitlePaint;
		this.captionPaint = captionPaint;


		// bodyText must be set before this call; topText and bottomText must not be null.
		LineWrapper lineWrapper = new LineWrapper(getBodyText(), lineWidth, new PaintTextMeasurer(itemPaint),
			false);

		// for now splurge equally in the lines
		float[] wrappedLines= new float[numLines];
		// Each of the numLines slots gets the same weight of 1.0.
		Arrays.fill(wrappedLines, 1.0f);

		lines = lineWrapper.wrap(wrappedLines);
		itemPaint.getTextBounds(getBodyText(), 0, getBodyText().length(), lineBounds);

		// Line height is the pixel height of the whole body text. Example: lineHeight 40 with two
		// lines gives spacing 12 and totalHeight 40*2+12 = 92.
		lineHeight = lineBounds.bottom - lineBounds.top;
		lineSpacing = lineHeight * 0.3f;
		int numOfLines = lines.size();
		totalHeight = lineHeight * numOfLines + (numOfLines - 1) * lineSpacing;

		// AM/PM
		if (getAmPm() != null) {
			captionPaint.getTextBounds(getAmPm(), 0, getAmPm().length(), amPmBounds);
		} else {
			// With no AM/PM set, "AMPM" is measured so the block keeps the same height.
			captionPaint.getTextBounds("AMPM", 0, "AMPM".length(), amPmBounds);
		}

		subtitlePaint.getTextBounds(getTopText(), 0, getTopText().length(), topBounds);
		titlePaint.getTextBounds(getBottomText(), 0, getBottomText().length(), bottomBounds);
	}




	public float getHeight () {
		// Sum of the stacked rows. The AM/PM height is reserved even in compact mode, where draw
		// omits that text.
		return 1.3f * amPmBounds.height() + getSpacingFactor() * topBounds.height() + bottomBounds.height();
	}



	private float getSpacingFactor () {
		return compact ? 1.2f : 1.1f;
	}



	/**
	 * labelsEnd is the x where the right-aligned texts end; x is the left edge of the body lines.
	 */
	public void draw (Canvas canvas, float labelsEnd, float x) {
		// Paired with restore so the translations below do not leak to the caller.
		canvas.save();


		// AM/PM and top text
		int amPmHeight = amPmBounds.height(), topHeight = topBounds.height();
		if (getAmPm() != null && !compact) {
			canvas.drawText(getAmPm(), labelsEnd * 0.98f, amPmHeight, captionPaint);
		}
		canvas.drawText(getTopText(), labelsEnd, amPmHeight * 1.3f + topHeight, subtitlePaint);

		// bottom text
		canvas.drawText(getBottomText(), labelsEnd * 0.98f, getHeight(), titlePaint);

		// Draw body text
		canvas.translate(x, getHeight()/2f - totalHeight / 1.95f);
		float sp = 0f;
		for (int i=0; i<lines.size(); i++) {
			// Baselines fall at lineHeight, then each further line adds lineSpacing plus
			// lineHeight.
			canvas.translate(0, sp + lineHeight);
			canvas.drawText(lines.get(i).toString(), 0, 0, itemPaint);
			sp = lineSpacing;
		}


		canvas.restore();
	}



	public Date getDate () {
		return date;
	}



	public void setDate (Date date) {
		this.date = date;
	}



	public String getTopText () {
		return topText;
	}



	public void setTopText (String topText) {
		this.topText = topText;
	}



	public String getBottomText () {
		return bottomText;
	}



	public void setBottomText (String bottomText) {
		this.bottomText = bottomText;
	}



	public String getAmPm () {
		return amPm;
	}



	public void setAmPm (String amPm) {
		this.amPm = amPm;
	}



	public boolean isCompact () {
		return compact;
	}



	public void setCompact (boolean compact) {
		this.compact = compact;
	}



	public TimeZone getTimeZone () {
		return timeZone;
	}


	public void setTimeZone (TimeZone timeZone) {
		this.timeZone = timeZone;
	}


	public String getBodyText () {
		return bodyText;
	}


	public void setBodyText (String bodyText) {
		this.bodyText = bodyText;
	}
}
