// Stand-in for richeditor-android's RichEditor with the extra calls this code makes (image by URL, audio,
// notice people, image taps; the served 2.0.0 lacks them): a WebView over a contenteditable page whose
// commands run through document.execCommand; the page reports its HTML, the styles at the caret, image taps
// and notice taps back through a JavaScript interface.
package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RichEditor extends WebView {
    public enum Type {
        BOLD, ITALIC, SUBSCRIPT, SUPERSCRIPT, STRIKETHROUGH, UNDERLINE, H1, H2, H3, H4, H5, H6,
        ORDEREDLIST, UNORDEREDLIST, JUSTIFYCENTER, JUSTIFYFULL, JUSTIFYLEFT, JUSTIFYRIGHT
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    public interface AfterInitialLoadListener {
        void onAfterInitialLoad(boolean isReady);
    }

    public interface ShowImageListener {
        void showImage(String url);

        /** Answers the page's request for url, or null to let the WebView load it. */
        WebResourceResponse shouldInterceptRequest(String url);
    }

    public interface OnItemTextClickCallBackI {
        void onItemTextClick();
    }

    private static final String PAGE = "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width'>"
            + "<style>body{margin:0}#editor{outline:0;min-height:100%;word-wrap:break-word}"
            + "#editor:empty:before{content:attr(placeholder);color:#999}img{max-width:100%}.jy-notice-name{color:#1E88E5}</style></head>"
            + "<body><div id='editor' contenteditable='true'></div><script>"
            + "var RE={e:document.getElementById('editor')};"
            + "RE.changed=function(){Android.onText(RE.e.innerHTML);RE.state();};"
            + "RE.exec=function(c,v){RE.e.focus();document.execCommand(c,false,v||null);RE.changed();};"
            + "RE.insert=function(h){RE.exec('insertHTML',h);};"
            + "RE.setHtml=function(h){RE.e.innerHTML=h;RE.changed();};"
            + "RE.state=function(){var s=[],c=['bold','italic','subscript','superscript','strikeThrough','underline',"
            + "'insertOrderedList','insertUnorderedList','justifyCenter','justifyFull','justifyLeft','justifyRight'],"
            + "n=['BOLD','ITALIC','SUBSCRIPT','SUPERSCRIPT','STRIKETHROUGH','UNDERLINE','ORDEREDLIST','UNORDEREDLIST',"
            + "'JUSTIFYCENTER','JUSTIFYFULL','JUSTIFYLEFT','JUSTIFYRIGHT'];"
            + "for(var i=0;i<c.length;i++){try{if(document.queryCommandState(c[i]))s.push(n[i]);}catch(x){}}"
            + "var b=(document.queryCommandValue('formatBlock')||'').toUpperCase();if(/^H[1-6]$/.test(b))s.push(b);"
            + "Android.onState(s.join(','));};"
            + "RE.e.addEventListener('input',RE.changed);RE.e.addEventListener('keyup',RE.state);"
            + "RE.e.addEventListener('click',function(ev){var t=ev.target;RE.state();"
            + "if(t.tagName=='IMG')Android.onImage(t.getAttribute('src'));"
            + "else if(t.closest&&t.closest('.jy-notice-name'))Android.onNotice();});"
            + "function addShowBigImageEvent(){}"
            + "function lazyload(){var m=RE.e.querySelectorAll('img[data-src]');"
            + "for(var i=0;i<m.length;i++)m[i].src=m[i].getAttribute('data-src');}"
            + "</script></body></html>";

    private String html = "";
    private boolean loaded;
    private final List<String> pending = new ArrayList<>();
    private OnTextChangeListener textChangeListener;
    private OnDecorationStateListener decorationStateListener;
    private AfterInitialLoadListener loadListener;
    private ShowImageListener showImageListener;
    private OnItemTextClickCallBackI itemTextClickCallBack;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scroll bars stay on and android:gravity in the layout attributes is ignored here; the
        // library's RichEditor turns both scroll bars off and applies that gravity to the page.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "Android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onAfterInitialLoad fires once here, always with true; the library's RichEditor
                // calls it on every finished page, passing whether that page was its own editor
                // page.
                if (loaded || !url.startsWith("file:///android_asset/richeditor")) return;
                loaded = true;
                for (String js : pending) evaluateJavascript(js, null);
                pending.clear();
                if (loadListener != null) loadListener.onAfterInitialLoad(true);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return showImageListener == null ? null : showImageListener.shouldInterceptRequest(request.getUrl().toString());
            }
        });
        loadDataWithBaseURL("file:///android_asset/richeditor/", PAGE, "text/html", "utf-8", null);
    }

    private class Bridge {
        @JavascriptInterface
        public void onText(String text) {
            post(() -> {
                html = text;
                if (textChangeListener != null) textChangeListener.onTextChange(text);
            });
        }

        @JavascriptInterface
        public void onState(String names) {
            List<Type> types = new ArrayList<>();
            for (String name : names.split(",")) {
                if (!name.isEmpty()) types.add(Type.valueOf(name));
            }
            post(() -> {
                if (decorationStateListener != null) decorationStateListener.onStateChangeListener(names, types);
            });
        }

        @JavascriptInterface
        public void onImage(String src) {
            post(() -> {
                if (showImageListener != null) showImageListener.showImage(src);
            });
        }

        @JavascriptInterface
        public void onNotice() {
            post(() -> {
                if (itemTextClickCallBack != null) itemTextClickCallBack.onItemTextClick();
            });
        }
    }

    private void exec(String js) {
        if (loaded) evaluateJavascript(js, null);
        else pending.add(js);
    }

    private static String quote(String s) {
        return JSONObject.quote(s == null ? "" : s);
    }

    private static String css(int color) {
        // Alpha is kept here as rgba, while the library sends colours as #RRGGBB, so a translucent
        // colour comes out opaque there.
        return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
    }

    private void command(String name, String value) {
        exec("RE.exec(" + quote(name) + (value == null ? "" : "," + quote(value)) + ")");
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) { textChangeListener = listener; }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) { decorationStateListener = listener; }

    public void setOnInitialLoadListener(AfterInitialLoadListener listener) { loadListener = listener; }

    public void setmShowImageListener(ShowImageListener listener) { showImageListener = listener; }

    public void setOnItemTextClickCallBackI(OnItemTextClickCallBackI callBack) { itemTextClickCallBack = callBack; }

    public void setHtml(String contents) {
        html = contents == null ? "" : contents;
        exec("RE.setHtml(" + quote(html) + ")");
    }

    public String getHtml() {
        return html;
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.e.setAttribute('placeholder'," + quote(placeholder) + ")");
    }

    public void setInputEnabled(Boolean enabled) {
        exec("RE.e.contentEditable=" + enabled);
    }

    public void setEditorFontSize(int px) {
        exec("document.body.style.fontSize='" + px + "px'");
    }

    public void setEditorHeight(int px) {
        exec("RE.e.style.minHeight='" + px + "px'");
    }

    public void setEditorFontColor(int color) {
        exec("document.body.style.color='" + css(color) + "'");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        exec("document.body.style.padding='" + top + "px " + right + "px " + bottom + "px " + left + "px'");
    }

    public void focusEditor() {
        requestFocus();
        exec("RE.e.focus()");
    }

    public void undo() { command("undo", null); }

    public void redo() { command("redo", null); }

    public void setBold() { command("bold", null); }

    public void setItalic() { command("italic", null); }

    public void setSubscript() { command("subscript", null); }

    public void setSuperscript() { command("superscript", null); }

    public void setStrikeThrough() { command("strikeThrough", null); }

    public void setUnderline() { command("underline", null); }

    public void setIndent() { command("indent", null); }

    public void setOutdent() { command("outdent", null); }

    public void setAlignLeft() { command("justifyLeft", null); }

    public void setAlignCenter() { command("justifyCenter", null); }

    public void setAlignRight() { command("justifyRight", null); }

    public void setBullets() { command("insertUnorderedList", null); }

    public void setNumbers() { command("insertOrderedList", null); }

    public void setBlockquote() { command("formatBlock", "<blockquote>"); }

    public void setHeading(int heading) { command("formatBlock", "<h" + heading + ">"); }

    /** HTML font size 1 to 7. */
    public void setFontSize(int fontSize) { command("fontSize", String.valueOf(fontSize)); }

    public void setTextColor(int color) { command("foreColor", css(color)); }

    public void setTextBackgroundColor(int color) { command("hiliteColor", css(color)); }

    private static String attr(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    public void insertLink(String href, String title) {
        // Any selection is replaced by the new link here; the library's insertLink first restores
        // the caret saved by RE.prepareInsert, turns a non-empty selection into the link and
        // inserts the title as text only when nothing is selected.
        exec("RE.insert(" + quote("<a href=\"" + attr(href) + "\">" + attr(title) + "</a>") + ")");
    }

    public void insertTodo() {
        exec("RE.insert(" + quote("<input type=\"checkbox\">&nbsp;") + ")");
    }

    public void insertImageWithUrl(String url, String alt) {
        exec("RE.insert(" + quote("<img src=\"" + attr(url) + "\" alt=\"" + attr(alt) + "\"><br>") + ")");
    }

    /** Base64 JPEG text (or a data: URL) shown inline. */
    public void insertImage(String base64, String alt) {
        insertImageWithUrl(base64.startsWith("data:") ? base64 : "data:image/jpeg;base64," + base64, alt);
    }

    public void insertImage(String base64, String alt, String fileName) {
        String src = base64.startsWith("data:") ? base64 : "data:image/jpeg;base64," + base64;
        exec("RE.insert(" + quote("<img src=\"" + attr(src) + "\" alt=\"" + attr(alt) + "\" title=\"" + attr(fileName) + "\"><br>") + ")");
    }

    public void insertAudio(String url) {
        exec("RE.insert(" + quote("<audio src=\"" + attr(url) + "\" controls></audio><br>") + ")");
    }

    /**
     * A JSON list of people; each is shown as @name (its realname, name or username) in the span that the app reads
     * its mentions from: {@code <span contenteditable="false" class="jy-notice-name" data-notice-name="username">}.
     */
    public void insertNoticePeople(String peopleJson) {
        StringBuilder spans = new StringBuilder();
        try {
            org.json.JSONArray people = new org.json.JSONArray(peopleJson);
            for (int i = 0; i < people.length(); i++) {
                JSONObject p = people.getJSONObject(i);
                String user = p.optString("username");
                String name = p.optString("realname", p.optString("name", user));
                spans.append("<span contenteditable=\"false\" class=\"jy-notice-name\" data-notice-name=\"").append(attr(user))
                        .append("\">@").append(attr(name.isEmpty() ? user : name)).append("</span>&nbsp;");
            }
        } catch (org.json.JSONException e) {
            return;
        }
        exec("RE.insert(" + quote(spans.toString()) + ")");
    }
}
