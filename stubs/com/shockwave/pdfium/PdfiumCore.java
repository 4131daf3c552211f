// Stand-in for pdfium's core, whose native library is built for Android devices only: pdfbox
// opens the document and measures its pages. Rendering is not rebuilt: pages stay blank.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class PdfiumCore {
    private final int densityDpi;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Reads the document through the descriptor, which stays open until closeDocument. A file
     * that is no PDF fails with the parser's IOException.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        PdfDocument document = new PdfDocument();
        document.document = PDDocument.load(new FileInputStream(fd.getFileDescriptor()),
                password == null ? "" : password);
        document.fileDescriptor = fd;
        return document;
    }

    public int getPageCount(PdfDocument document) {
        return document.document.getNumberOfPages();
    }

    /**
     * The page's size in pixels at the display's density, turned with the page.
     */
    public Size getPageSize(PdfDocument document, int index) {
        PDPage page = document.document.getPage(index);
        PDRectangle box = page.getCropBox();
        int width = (int) (box.getWidth() * densityDpi / 72);
        int height = (int) (box.getHeight() * densityDpi / 72);
        return page.getRotation() / 90 % 2 != 0 ? new Size(height, width) : new Size(width, height);
    }

    public long openPage(PdfDocument document, int index) {
        document.pages.put(index, (long) index);
        return index;
    }

    /**
     * Leaves the bitmap blank: a renderer is not rebuilt.
     */
    public void renderPageBitmap(PdfDocument document, Bitmap bitmap, int index, int startX,
                                 int startY, int drawSizeX, int drawSizeY, boolean annotations) {
    }

    /**
     * Links are not read: none.
     */
    public List<Object> getPageLinks(PdfDocument document, int index) {
        return Collections.emptyList();
    }

    public void closeDocument(PdfDocument document) {
        try {
            document.document.close();
            document.fileDescriptor.close();
        } catch (IOException e) {
            // Nothing is left to release.
        }
    }
}
