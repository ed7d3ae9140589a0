/*
 * Makes image captchas from a single shared instance. Each createBitmap call draws four random
 * characters, each rotated and colored, plus four random lines on a light gray 160 by 64 bitmap.
 * It also stores the text so that getCode can return it. getCode returns null until createBitmap
 * has run, and each new image replaces the stored text.
 */
package com.valvalio.tools.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap 生成新验证码图片，getCode 取其文字
 */
public class GenerateCodeUtil {

	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz".toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 160;
	private static final int HEIGHT = 64;
	private static final int LINE_COUNT = 4;

	private static GenerateCodeUtil instance;

	private final Random random = new Random();
	private String code;

	private GenerateCodeUtil() {
	}

	public static synchronized GenerateCodeUtil getInstance() {
		if (instance == null) {
			instance = new GenerateCodeUtil();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		paint.setFakeBoldText(true);
		// 160 / (4 + 1) = 32, so the characters start at x = 16, 48, 80 and 112.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			// The baseline is 64 * 0.65 = 41.6 plus 0 to 11 pixels, with text 38.4 pixels high.
			float y = HEIGHT * 0.65f + random.nextInt(HEIGHT / 5);
			// save and restore keep each rotation from carrying over to the next character.
			canvas.save();
			// Tilts the character by -15 to +15 degrees around its own drawing point.
			canvas.rotate(random.nextInt(31) - 15, step * (i + 0.5f), y);
			canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f), y, paint);
			canvas.restore();
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Channels stay below 160, so the ink is darker than the 238 gray background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}

}
