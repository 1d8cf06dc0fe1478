package ralvanex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Text selection in a WebView before API 23: the page's script reports the selection through the
 * TextSelectionControlListener calls, exposed to it as "TextSelection", and this hands them on to
 * the SelectionListener.
 */
public class TextSelectionSupport implements TextSelectionControlListener {

    public interface SelectionListener {
        void startSelection();

        void selectionChanged(String text);

        void endSelection();
    }

    private final WebView webView;
    private SelectionListener listener;
    private boolean inSelectionMode;

    private TextSelectionSupport(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public static TextSelectionSupport support(Activity activity, WebView webView) {
        TextSelectionSupport support = new TextSelectionSupport(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(support, "TextSelection");
        return support;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    @JavascriptInterface
    public void startSelectionMode() {
        inSelectionMode = true;
        if (listener != null) {
            listener.startSelection();
        }
    }

    /** Leaves selection mode (also when called from Java) and clears the page's selection. */
    @Override
    @JavascriptInterface
    public void endSelectionMode() {
        if (!inSelectionMode) {
            return;
        }
        inSelectionMode = false;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.getSelection().removeAllRanges();");
            }
        });
        if (listener != null) {
            listener.endSelection();
        }
    }

    /** The page was zoomed: the selection's handles no longer fit it, so selection mode ends. */
    public void onScaleChanged(float oldScale, float newScale) {
        if (oldScale != newScale) {
            endSelectionMode();
        }
    }

    @Override
    @JavascriptInterface
    public void selectionChanged(String text, String handleRects, String menuRect, boolean selectionLocked) {
        if (listener != null) {
            listener.selectionChanged(text);
        }
    }

    @Override
    @JavascriptInterface
    public void setContentWidth(float contentWidth) {
    }

    @Override
    @JavascriptInterface
    public void jsLog(String msg) {
        android.util.Log.d("TextSelection", String.valueOf(msg));
    }

    @Override
    @JavascriptInterface
    public void jsError(String error) {
        android.util.Log.e("TextSelection", String.valueOf(error));
    }
}
