package app.pdf;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An open document: its handle, file descriptor and pages.
 */
public class LoadedDocument {
	public static class Sentinel {}

	public long handle;
	public ParcelFileDescriptor fileDescriptor;

	public final Map<Integer, Long> pages = new ArrayMap<>();

	/**
	 * A node with a list of child nodes.
	 */
	public static class OutlineNode {
		public List<OutlineNode> children = new ArrayList<>();
	}

	/**
	 * Bounds, page index and text of a single hit.
	 */
	public static class SearchHit {
		public SearchHit(RectF bnds, Integer pgIndex, String txt) {
			this.bounds = bnds;
			this.pageIndex = pgIndex;
			this.text = txt;
		}

		public RectF bounds;
		public Integer pageIndex;
		public String text;
	}
}
