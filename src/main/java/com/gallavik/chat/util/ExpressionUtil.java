/*
 * Turns each match of a caller-given regular expression, matched ignoring case, into an ImageSpan
 * showing the drawable whose resource name is the matched text.
 */
package com.gallavik.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：把文字中的表情代码（如 f001）换成同名的图片
 */
public class ExpressionUtil {

	public static SpannableString getExpressionString(Context context, String str, String zhengze) {
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE).matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			int resId = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
			// A match with no drawable of that name stays plain text; bounds are set to the
			// intrinsic size because a drawable with empty bounds draws nothing.
			if (resId != 0) {
				Drawable d = context.getResources().getDrawable(resId);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				spannableString.setSpan(new ImageSpan(d), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
