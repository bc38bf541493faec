// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which no registry serves (its renderer is native): counts the pages and reports them, draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the library, which renders pages with a native engine, the Configurator here only stores
 * its settings. load counts page objects in the file's raw text on the main thread, reports that
 * count and jumps to the default page, clamped to the range 1 to the count.
 */
public class PDFView extends View {
    /** a page object: "/Type /Page" but not "/Type /Pages" */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private int pageCount;
    private int currentPage;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** 1-based */
    public int getCurrentPage() {
        return currentPage;
    }

    private void jumpTo(int page) {
        currentPage = Math.max(1, Math.min(page, pageCount));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public void recycle() {
        pageCount = 0;
        currentPage = 0;
        onPageChangeListener = null;
    }

    /**
     * Counts by a text match over the raw bytes, so pages kept inside compressed object streams
     * are not counted, unlike the library, which gets the page count by parsing the document.
     */
    private static int countPages(File file) throws IOException {
        Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        int n = 0;
        while (m.find()) {
            n++;
        }
        return n;
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        /** 1-based */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /** nothing is drawn, so there is no minimap and no swiping */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        /** after this returns, on the main thread: reads the file, reports its page count and shows the default page */
        public void load() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        pageCount = countPages(file);
                    } catch (IOException e) {
                        Log.e("PDFView", "cannot read " + file, e);
                        return;
                    }
                    PDFView.this.onPageChangeListener = onPageChangeListener;
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(pageCount);
                    }
                    jumpTo(defaultPage);
                }
            });
        }
    }
}
