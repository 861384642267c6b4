// Plain stand-in of the ad SDK's internal ViewBitmapUtils: a view drawn into a bitmap, and a text
// ending in a picture.
package com.kwad.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

public class ViewBitmapUtils {

	public static Bitmap createBitmap(View view) {
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static void setTextWithBitmap(TextView textView, String text, Bitmap bitmap) {
		String body = text == null ? "" : text;
		SpannableString spannable = new SpannableString(body + " ");
		spannable.setSpan(new ImageSpan(textView.getContext(), bitmap), body.length(), body.length() + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(spannable);
	}
}
