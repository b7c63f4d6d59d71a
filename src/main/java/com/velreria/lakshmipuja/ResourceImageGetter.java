/*
 * Supplies images to Html.fromHtml: whatever source an img tag names, getDrawable returns the
 * diya1 drawable sized 70 by 60 pixels.
 */
package com.velreria.lakshmipuja;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class ResourceImageGetter implements Html.ImageGetter{
private Context mContext;
public ResourceImageGetter(Context context) {
	mContext = context;
}

@SuppressWarnings("deprecation")
public Drawable getDrawable(String source) {
	Drawable res = mContext.getResources().getDrawable(R.drawable.diya1);
	res.setBounds(0, 0, 70, 60);
	return res;
}

}
