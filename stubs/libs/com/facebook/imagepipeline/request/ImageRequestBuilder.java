// Stand-in for the image library's request builder, which is served only as an AAR with native
// code: a request for a drawable resource or for a URL; build() gives the request.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequestBuilder {
	public int resource;
	public Uri uri;

	public static ImageRequestBuilder newBuilderWithResourceId(int resource) {
		ImageRequestBuilder request = new ImageRequestBuilder();
		request.resource = resource;
		return request;
	}

	public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
		ImageRequestBuilder request = new ImageRequestBuilder();
		request.uri = uri;
		return request;
	}

	public ImageRequestBuilder build() {
		return this;
	}
}
