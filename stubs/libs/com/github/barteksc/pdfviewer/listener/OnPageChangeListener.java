// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which no registry serves (its renderer is native): counts the pages and reports them, draws nothing.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page is 1-based */
    void onPageChanged(int page, int pageCount);
}
