package com.solraRel;

import android.content.Context;

/**
 * The list adapters create one with the application context; none of them loads an image
 * through it.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
