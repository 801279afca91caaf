// Stand-in for the image library's controller builder: keeps the request; c() builds the
// controller that SimpleDraweeView shows. A URL request is kept, not fetched.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public class c_2 {
	public b_2 request;

	public c_2 a(b_2 request) {
		this.request = request;
		return this;
	}

	public c_2 a(boolean tapToRetry) {
		return this;
	}

	public c_2 a(c_2 oldController) {
		return this;
	}

	public c_2 c() {
		return this;
	}
}
