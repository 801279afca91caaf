// Stand-in for the image library's view: keeps the controller and shows a resource request's
// image; a URL request is kept, not fetched.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

public class SimpleDraweeView extends ImageView {
	private PipelineDraweeControllerBuilder controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PipelineDraweeControllerBuilder getController() {
		return controller;
	}

	public void setController(PipelineDraweeControllerBuilder controller) {
		this.controller = controller;
		if (controller.request != null && controller.request.resource != 0) {
			setImageResource(controller.request.resource);
		}
	}
}
