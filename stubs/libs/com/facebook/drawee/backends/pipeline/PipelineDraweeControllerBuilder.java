// Stand-in for the image library's controller builder: keeps the request; build() gives the
// controller that SimpleDraweeView shows. A URL request is kept, not fetched.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PipelineDraweeControllerBuilder {
	public ImageRequestBuilder request;

	public PipelineDraweeControllerBuilder setImageRequest(ImageRequestBuilder request) {
		this.request = request;
		return this;
	}

	public PipelineDraweeControllerBuilder a(boolean flag) {
		return this;
	}

	public PipelineDraweeControllerBuilder setOldController(PipelineDraweeControllerBuilder oldController) {
		return this;
	}

	public PipelineDraweeControllerBuilder build() {
		return this;
	}
}
