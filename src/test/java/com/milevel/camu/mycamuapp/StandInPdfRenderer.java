/*
 * Replaces PdfRenderer under Robolectric. The constructor reads the whole file as text and counts
 * its page objects. openPage builds real PdfRenderer.Page objects whose shadow gives every page
 * the same 243 by 153 size. render and close do nothing, so a bitmap passed to render keeps the
 * contents it had.
 */
package com.milevel.camu.mycamuapp;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Test stand-in for the platform's PDF renderer, whose native part does not run under Robolectric:
 * it counts the pages of the file and renders nothing.
 */
@Implements(PdfRenderer.class)
public class StandInPdfRenderer {

    /**
     * The PdfRenderer this shadow belongs to, passed to each Page constructor so the page is built
     * as the platform's own would be.
     */
    @RealObject
    private PdfRenderer real;
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so binary parts of the PDF cannot fail to
        // decode and the marker text matches byte for byte.
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        // With limit -1, trailing empty pieces are kept, so n markers always give n+1 pieces: a
        // file with two "/Type /Page " markers splits into 3 pieces and counts 2. "/Type /Pages"
        // is not counted, since a space must follow "Page".
        pageCount = pdf.split("/Type /Page ", -1).length - 1;
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // callConstructor reaches the Page shadow's __constructor__, which stores the index; no
        // range check is made, so any index opens a page.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
    }

    /** A page of the stand-in renderer: a business-card size page. */
    @Implements(PdfRenderer.Page.class)
    public static class Page {
        /**
         * Set only by the constructor and returned by getIndex.
         */
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            // The size is fixed, whatever the index or the file.
            return 243;
        }

        @Implementation
        protected int getHeight() {
            return 153;
        }

        /**
         * Draws nothing, so callers get the bitmap back unchanged.
         */
        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
