/*
 * Draws one centered line of text at the top and one at the bottom of a page canvas, converting dp
 * sizes and margins to pixels and picking colors by day or night mode. The overloads without
 * explicit dimensions read width and height from the canvas and delegate. The footer method
 * returns the padded bounds of the text it drew, or null when it drew nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class PageDecorationPainter {
	/**
	 * Margins and text sizes are dp values converted through DisplayUtil.dp2px at draw time.
	 * Colors are ARGB ints.
	 */
	private static int headerMargin = 20;
	private static int footerMargin = 0;
	private static int headerTextSize = 15;
	private static int footerTextSize = 14;
	private static int headerColor = Color.rgb(111, 110, 106);
	private static int footerColor = Color.BLACK;
	private static int headerNightColor = Color.rgb(87, 87, 87);
	private static int footerNightColor = Color.rgb(87, 87, 87);

	public static void drawPageHeadAndFoot(Context context, Canvas c,
			String header, String footer, boolean isNightModel) {
		drawPageHeadAndFoot(context, c, c.getWidth(), c.getHeight(), header,
				footer, isNightModel);
	}

	public static void drawPageHeadAndFoot(Context context, Canvas c,
			int canvasWidth, int canvasHeight, String header, String footer,
			boolean isNightModel) {
		drawPageHeader(context, c, canvasWidth, header, isNightModel);
		drawPageFooter(context, c, canvasWidth, canvasHeight, footer,
				isNightModel);
	}

	public static void drawPageHeader(Context context, Canvas c,
			String header, boolean isNightModel) {
		drawPageHeader(context, c, c.getWidth(), header, isNightModel);
	}

	public static void drawPageHeader(Context context, Canvas c,
			int canvasWidth, String header, boolean isNightModel) {
		// An empty header draws nothing, as decided by StringUtils.isEmpty.
		if (StringUtils.isEmpty(header)) {
			return;
		}
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setSubpixelText(true);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(DisplayUtil.dp2px(context, headerTextSize));
		if (isNightModel) {
			p.setColor(headerNightColor);
		} else {
			p.setColor(headerColor);
		}
		p.setTextAlign(Paint.Align.CENTER);
		p.setTypeface(Typeface.DEFAULT);
		int hHeight = measureFontHeight(p);

		int mb = DisplayUtil.dp2px(context, headerMargin);
		// The baseline sits half a line height below the top margin. If the margin converts to
		// 20px and the line height is 41px, y = 20 + 41/2 = 40.
		int y = mb + hHeight / 2;
		// With CENTER alignment, x is the horizontal middle of the canvas, not the text's left
		// edge.
		c.drawText(header, canvasWidth / 2, y, p);
	}

	public static RectF drawPageFooter(Context context, Canvas c,
			String footer, boolean isNightModel) {
		return drawPageFooter(context, c, c.getWidth(), c.getHeight(), footer,
				isNightModel);
	}

	public static RectF drawPageFooter(Context context, Canvas c,
			int canvasWidth, int canvasHeight, String footer,
			boolean isNightModel) {
		if (StringUtils.isEmpty(footer)) {
			return null;
		}
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setSubpixelText(true);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(DisplayUtil.dp2px(context, footerTextSize));
		if (isNightModel) {
			p.setColor(footerNightColor);
		} else {
			p.setColor(footerColor);
		}
		p.setTextAlign(Paint.Align.CENTER);
		p.setTypeface(Typeface.DEFAULT);
		int fHeight = measureFontHeight(p);
		int mb = DisplayUtil.dp2px(context, footerMargin);
		// The baseline sits half a line height above the bottom margin. With footerMargin 0,
		// canvas height 1920 and line height 37, y = 1920 - 0 - 18 = 1902.
		int y = canvasHeight - mb - fHeight / 2;
		c.drawText(footer, canvasWidth / 2, y, p);

		int buffer = DisplayUtil.dp2px(context, 2.0F);
		float tw = p.measureText(footer);
		float l = (canvasWidth - tw) / 2;
		float r = (canvasWidth + tw) / 2;
		float b = y + p.getFontMetrics().descent;
		// Padded by 2dp on every side. Horizontally it spans the measured text; vertically it runs
		// from one line height above the glyphs' bottom (baseline plus descent) to it. For width
		// 1080 and text width 200, l = 440 and r = 640 before padding.
		return new RectF(l - buffer, b - fHeight - buffer, r + buffer, b + buffer);
	}

	private static int measureFontHeight(Paint p) {
		// Line height is descent minus the negative ascent, truncated, plus one pixel. For ascent
		// -30.5 and descent 8.2 that is (int)38.7 + 1 = 39.
		return (int) (p.getFontMetrics().descent - p.getFontMetrics().ascent) + 1;
	}
}
