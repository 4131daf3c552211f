// Stand-in for pdfium's open document, whose native library is built for Android devices only:
// the first commit's LoadedDocument, holding the pdfbox document in place of the native one.
package com.shockwave.pdfium;

import app.pdf.LoadedDocument;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument extends LoadedDocument {
    PDDocument document;
}
