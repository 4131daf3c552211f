// Stand-in for pdfium's float size: the first commit's FloatSize.
package com.shockwave.pdfium.util;

import app.geometry.FloatSize;

public class SizeF extends FloatSize {
    public SizeF(float width, float height) {
        super(width, height);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
