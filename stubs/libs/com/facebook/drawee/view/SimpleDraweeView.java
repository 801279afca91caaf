// Stand-in for the image library's view: keeps the controller and shows a resource request's
// image; a URL request is kept, not fetched.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.a.a.c_2;

public class SimpleDraweeView extends ImageView {
	private c_2 controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public c_2 getController() {
		return controller;
	}

	public void setController(c_2 controller) {
		this.controller = controller;
		if (controller.request != null && controller.request.resource != 0) {
			setImageResource(controller.request.resource);
		}
	}
}
