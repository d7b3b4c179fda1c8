/*
 * A plain holder for a named group of images and its count, which starts at zero.
 */
package com.belnenia.yltt.common.view.photo.util;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
