// Stand-in for the image library's request builder, which is served only as an AAR with native
// code: a request for a drawable resource or for a URL; a() builds it.
package com.facebook.imagepipeline.l;

import android.net.Uri;

public class b_2 {
	public int resource;
	public Uri uri;

	public static b_2 a(int resource) {
		b_2 request = new b_2();
		request.resource = resource;
		return request;
	}

	public static b_2 a(Uri uri) {
		b_2 request = new b_2();
		request.uri = uri;
		return request;
	}

	public b_2 a() {
		return this;
	}
}
