/*
 * Draws a list of text blocks centred on a canvas, with font sizes derived from the canvas height
 * and the number of blocks. The constructor creates five Paints once, and drawAll resizes and
 * recolours them on every call. drawAll then has each TextBlock lay itself out with those paints
 * before reading its height, so layout always comes before measuring and drawing. Blocks are
 * stacked with a gap of one fifth of the tallest block. Style 2 adds a circle per block joined by
 * one vertical line, and style 1 draws three horizontal rules between neighbouring blocks.
 */
package com.elvolor.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.rk.elvolor.util.AppUtils;
import com.rk.elvolor.util.Fonts;

import java.util.List;

public class BlockLayout {


	/**
	 * segments is handed to TextBlock.layout as the number of lines the body text is wrapped into;
	 * style picks the decoration drawn in drawAll.
	 */
	protected final int segments, style;
	protected final Paint titlePaint, subtitlePaint;
	protected final Paint itemPaint, accentPaint, linePaint;


	/**
	 * Only alignment, typeface, antialiasing and stroke style are fixed here; sizes and colours
	 * are set on every drawAll call.
	 */
	public BlockLayout(int segments, int style) {
		this.segments = segments;
		this.style = style;

		itemPaint = new Paint();
		itemPaint.setTextAlign(Paint.Align.LEFT);
		itemPaint.setTypeface(Fonts.itemTypeface);
		itemPaint.setAntiAlias(true);

		titlePaint = new Paint();
		titlePaint.setTextAlign(Paint.Align.RIGHT);
		titlePaint.setTypeface(Fonts.titleTypeface);
		titlePaint.setAntiAlias(true);

		subtitlePaint = new Paint();
		subtitlePaint.setAntiAlias(true);
		subtitlePaint.setTextAlign(Paint.Align.RIGHT);
		subtitlePaint.setTypeface(Fonts.subtitleTypeface);

		accentPaint = new Paint();
		accentPaint.setAntiAlias(true);
		accentPaint.setTextAlign(Paint.Align.RIGHT);
		accentPaint.setTypeface(Fonts.itemTypeface);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);

	}



	public void drawAll (List<TextBlock> blocks, Canvas canvas, float width, float height, int primaryColor) {
		int numBlocks = blocks.size();

		// body text and title text
		float itemTextWidth = width * 0.8f;
		// The style 1 rules end at itemTextWidth - itemPadding, which is 80% of the item width:
		// with width 1000, itemTextWidth is 800, padding 160 and the rules end at x 640.
		float itemPadding = itemTextWidth * 0.2f;

		float itemTextSize;
		float textLeft, textRight;


		// Two blocks get the largest title text and three a middle size; every other count,
		// including 0, 1 and 4 or more, uses the default. With height 600 this gives about 92.3,
		// 80 and 70.6.
		switch (blocks.size()) {
		case 2:
			itemTextSize = height / 6.5f;
			textRight = itemTextWidth / 1.8f;
			break;

		case 3:
			itemTextSize = height / 7.5f;
			textRight = itemTextWidth / 1.8f;
			break;

		default:
			itemTextSize = height / 8.5f;
			textRight = itemTextWidth / 1.9f;
			break;
		}

		// With width 1000, textLeft is 800/2.1 ≈ 381 (≈ 364 for style 2) and textRight is 800/1.8
		// ≈ 444, which leaves a gap between the label column and the body column.
		textLeft = itemTextWidth / 2.1f;
		// style 2 draws circles joined by a vertical line, style 1 draws three lines between blocks
		if (this.style == 2) {
			textLeft = itemTextWidth / 2.2f;
		}

		titlePaint.setTextSize(itemTextSize);
		titlePaint.setColor(primaryColor);

		// Body text size is height / 16.5, so it does not depend on the block count.
		itemPaint.setTextSize(height / 2.2f / 7.5f);
		itemPaint.setColor(primaryColor);

		accentPaint.setTextSize(itemTextSize / 3.0f);
		accentPaint.setColor(primaryColor);

		subtitlePaint.setTextSize(itemTextSize / 3.0f);
		subtitlePaint.setColor(primaryColor);

		linePaint.setStrokeWidth(height / 600f);
		linePaint.setColor(primaryColor);

		// Text from blocks is laid out base on available space
		float maxHeight = 0f, totalHeight = 0f, lineHeight;
		// The paints must be sized before this loop because layout measures text with them, and
		// getHeight is only meaningful after layout.
		for (TextBlock block : blocks) {
			// Paints are passed by position: in TextBlock, accentPaint fills the titlePaint slot
			// (bottom text), titlePaint fills subtitlePaint (top text), and subtitlePaint fills
			// captionPaint (AM/PM).
			block.layout(itemTextWidth / 2.2f, segments, itemPaint, accentPaint, titlePaint, subtitlePaint);
			lineHeight = block.getHeight();
			totalHeight += lineHeight;
			if (maxHeight < lineHeight) {
				maxHeight = lineHeight;
			}
		}

		// draw the blocks
		float spacing = maxHeight / 5.0f;
		// There are numBlocks - 1 gaps. Example: heights 100, 120 and 110 give spacing 24 and a
		// total of 330 + 48 = 378.
		totalHeight += spacing * (numBlocks - 1);


		float firstBlockHeight = 0, lastBlockHeight=0;

		canvas.save();
		// The origin moves 10% of the width in from the left and half the stack height above the
		// vertical centre, so the stack is centred both ways.
		canvas.translate(width / 2f - itemTextWidth / 2f, height / 2f - totalHeight / 2f);
		for (int i = 0; i < numBlocks; i++) {

			TextBlock block = blocks.get(i);

			if (i == 0) {
				firstBlockHeight = block.getHeight();
			}
			if ((numBlocks - 1) == i) {
				lastBlockHeight = block.getHeight();
			}

			// textLeft is where the right-aligned labels end; textRight is where the body lines
			// start.
			block.draw(canvas, textLeft, textRight);
			// After this translate the origin sits at the bottom of the block just drawn, so the
			// circle's y of -height/2 is that block's vertical middle.
			canvas.translate(0, block.getHeight());

			if (2 == style) {
				// The radius is a fifth of the textLeft–textRight gap for compact blocks and an
				// eighth otherwise; a gap of 80 gives 16 or 10.
				canvas.drawCircle((textLeft + textRight) / 2f, -block.getHeight() / 2f,
						block.isCompact() ? Math.abs(textLeft - textRight) / 5f : Math.abs(textLeft - textRight) / 8f,
						itemPaint);

			} else if (1 == style && i != (numBlocks - 1)) {

				// The y values are relative to the bottom of the current block. With spacing 24,
				// yCenter is 12, above is 12-18 = -6 and below is 30, so the outer rules reach
				// past the gap.
				float yCenter = AppUtils.roundToInt(spacing / 2f);
				float above = yCenter - AppUtils.roundToInt(3f * spacing / 4f);
				float below = yCenter + AppUtils.roundToInt(3f * spacing / 4f);
				canvas.drawLine(textRight, above, itemTextWidth - itemPadding, above, linePaint);
				canvas.drawLine(textRight, yCenter, itemTextWidth - itemPadding, yCenter, linePaint);
				canvas.drawLine(textRight, below, itemTextWidth - itemPadding, below, linePaint);

			}

			// No gap is added after the last block, so the origin ends exactly totalHeight below
			// the start.
			if (i != (numBlocks - 1)) {
				canvas.translate(0, spacing);
			}

		}

		// The origin is now at the bottom of the stack, so -totalHeight + firstBlockHeight/2 is
		// the middle of the first block and -lastBlockHeight/2 is the middle of the last.
		if (2 == style) {
			canvas.drawLine((textLeft + textRight) / 2f, -totalHeight + firstBlockHeight / 2f,
					(textLeft + textRight) / 2f, -lastBlockHeight / 2f, linePaint);
		}

		canvas.restore();
	}

}
