/*
 * Supplies the Linkify transform filter used when text is turned into links.
 */
package app.download.queue;

import android.text.util.Linkify;

public interface LinkifyFilterProvider {
	Linkify.TransformFilter getTransformFilter();
}
