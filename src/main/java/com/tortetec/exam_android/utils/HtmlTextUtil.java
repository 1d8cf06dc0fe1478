/*
 * Renders question HTML into a TextView, with images loaded through Glide and sized to sit within
 * the text. setHtmlText first rewrites img tags as strings: video tags get ?vid=, rare-word tags
 * class=HNT and formula tags type=chemistry added to their src. It then pads every img with spaces
 * and drops ## markers and p tags. CenterImageHtmlText lays out the result, and its image loader
 * reads those URL marks in glideImageWidth to pick each image's width. Its click listener uses the
 * vid mark to choose between the video player and the image pager. charHeight, set through
 * setCharSize, is shared by every call.
 */
package com.tortetec.exam_android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortetec.exam_android.activity.VideoPlayerActivity;
import com.tortetec.exam_android.view.ImageViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.wcy.htmltext.CenterImageHtmlText;
import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.OnTagClickListener;

public class HtmlTextUtil {
    private static boolean logEnabled;
    /**
     * Character height in pixels, used to size rare-word images and to scale up small ones. It is
     * 0 until setCharSize runs, so rare-word images then get width 0.
     */
    static int charHeight;


    public static void setCharSize(int charSize) {
        charHeight = charSize;
    }

    public static void setHtmlText(final String htmlTextString,
                                   TextView view, final Fragment fragment,
                                   final Context context, final int widthDix) {

        if (context instanceof Activity) {
            RareWordsSupport.init((Activity) context);
        }
        // Lets clickable spans in the text receive taps, which the click listener below depends
        // on.
        view.setMovementMethod(LinkMovementMethod.getInstance());

        // The marking passes run before processImageTag, which only pads tags. Video runs first,
        // then rare words, then formulas, each adding its mark to src.
        String videoProcessed = processVideoLink(htmlTextString);
        String rareWordsProcessed = processRareWordsLink(videoProcessed);
        String formulaProcessed = processFormulaLink(rareWordsProcessed);

        String processedString = processImageTag(formulaProcessed);
        processedString = processedString.replaceAll("##", "");
        // Deletes opening and closing tags whose name starts with p, attributes included, e.g. <p
        // class="a"> and </p>, so paragraphs run on as one block.
        processedString = processedString.replaceAll("<(/?)p([^<>]*?)>", "");
        final CenterImageHtmlText resultHtmlText = CenterImageHtmlText.from(processedString);
        resultHtmlText.setImageLoader(new HtmlImageLoader() {

            // Width of the most recently loaded image, shared by all images of this text;
            // getMaxWidth reports it, and it is 0 before any image loads.
            int width = 0;

            @Override
            public void loadImage(String url, final Callback callback) {
                // An empty or null URL returns without calling back, so that image neither
                // completes nor fails.
                if (url == null || "".equals(url)) {
                    return;
                }
                // URLs without http are treated as relative and given the fixed host prefix.
                if (!url.contains("http")) {
                    url = "http://exam-host.example" + url;
                }
                if (url.indexOf("_small") != -1) {
                    // Strips every _small, e.g. a_small.png loads as a.png.
                    url = url.replaceAll("_small", "");
                }
                // The final copy lets the Glide callback pass the URL, marks included, to the
                // width calculation.
                final String imgUrl = url;
                Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The width is stored before onLoadComplete, so getMaxWidth already
                        // returns it when the loader completes.
                        width = glideImageWidth(context, imgUrl, resource, widthDix);
                        callback.onLoadComplete(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        callback.onLoadFailed();
                    }
                });
            }

            @Override
            public int getMaxWidth() {
                return width;
            }

            @Override
            public boolean fitWidth() {
                return true;
            }

            @Override
            public Drawable getDefaultDrawable() {
                return null;
            }

            @Override
            public Drawable getErrorDrawable() {
                return null;
            }
        });
        resultHtmlText.setOnTagClickListener(new OnTagClickListener() {
            // The context here is the one the library passes in, and it shadows the setHtmlText
            // argument.
            @Override
            public void onImageClick(Context context, List<String> imageUrlList, int position) {
                if (position >= imageUrlList.size()) {
                    return;
                }
                String currentImgURL = imageUrlList.get(position);
                String videoId = getVideoIdFromUrl(currentImgURL);

                // 先校验是否含有视频Id
                if (videoId != null && !videoId.isEmpty()) {
                    // A URL carrying a vid opens the video player instead of the pager, launched
                    // from the fragment when one was given and otherwise from the context.
                    if (fragment != null) {
                        VideoPlayerActivity.launch(fragment, videoId);
                        return;
                    }
                    if (context != null) {
                        VideoPlayerActivity.launch(context, videoId);
                    }
                    return;
                }
                List<String> res = new ArrayList(imageUrlList);
                int currentIndex = position;
                // 去掉视频项，并修正当前图片下标
                for (int i = 0; i < imageUrlList.size(); i++) {
                    // Example: for the list [a, v, b] where v is a video, position 2 removes v and
                    // lowers currentIndex to 1, so b stays selected.
                    String videoIdTmp = getVideoIdFromUrl(imageUrlList.get(i));
                    if (videoIdTmp == null || videoIdTmp.isEmpty()) {
                        continue;
                    }
                    if (i < position) {
                        currentIndex--;
                    }
                    // remove takes out the first equal string, once for each video entry found.
                    res.remove(imageUrlList.get(i));
                }
                // The pager receives its list and index through static setters, which are set
                // before its activity starts.
                ImageViewPager.setImageList(res);
                ImageViewPager.setCurrentIndex(currentIndex);
                Intent intent = new Intent(context, ImageViewPager.class);
                if (fragment != null) {
                    // Request code 101 routes the pager's result back to the fragment.
                    fragment.startActivityForResult(intent, 101);
                } else {
                    if (context == null) {
                        return;
                    }
                    context.startActivity(intent);
                }
            }

            @Override
            public void onLinkClick(Context context, String url) {
            }

        }).into(view);
    }

    /**
     * Returns a display width that makes the image match a target height. class=HNT images scale
     * to charHeight, and type=chemistry images scale to 25 dp. Other images taller than 25 dp
     * shrink to 25 dp high, capped at width minus 50; shorter ones keep their width unless they
     * are below charHeight, in which case they scale up to it.
     */
    public static int glideImageWidth(Context context, String imgUrl, Bitmap resource, int width) {
        float mWidth = resource.getWidth();
        float mHeight = resource.getHeight();
        int targetHeight;
        if (imgUrl.contains("class=HNT")) {
            targetHeight = charHeight;
        } else {
            targetHeight = AppUtils.dip2px(context, 25);
            if (!imgUrl.contains("type=chemistry")) {
                if (mHeight > targetHeight) {
                    float scale = mHeight / targetHeight;
                    // Example with 25 dp = 75 px: a 300x150 image gives scale 2 and lastWidth 150,
                    // and with width 120 the cap returns 70. Multiplying and dividing by 100000f
                    // leaves scale as it is.
                    int lastWidth = Math.round(mWidth / (scale * 100000f / 100000f));
                    if (lastWidth > width - 50) {
                        return Math.round(width - 50);
                    } else {
                        return lastWidth;
                    }
                }
                targetHeight = charHeight;
                // Images at least charHeight tall keep their own width. With charHeight 40, a
                // 60x20 image falls through and becomes 60*40/20 = 120.
                if (!(mHeight < targetHeight)) {
                    return (int) (mWidth);
                }
            }
        }
        // The float result is truncated by the cast, e.g. a 100x30 image at target 75 gives 250.
        return (int) (mWidth * targetHeight / mHeight);
    }

    private static String processVideoLink(String htmlTextString) {
        // Appends the video id to src, e.g. src="a.png" video-id="9" becomes src="a.png?vid=9".
        // The trailing group (?:...)* swallows a following </img>.
        Matcher matcher = Pattern.compile("<\\s*img\\s+src=\"([^>]*?)\"\\s+video-id=\"([^>]*?)\"\\s*[/]?>(?:<\\s*/\\s*img\\s*>)*").matcher(htmlTextString);
        while (matcher.find()) {
            if (matcher.groupCount() != 2) { // video id url
                continue;
            }
            String group = matcher.group();
            String group1 = matcher.group(1);
            String vId = matcher.group(2);
            if (vId == null || vId.isEmpty()) {
                continue;
            }
            String group1Processed = group1 + "?vid=" + vId;
            String newGroup = group.replace(group1, group1Processed);
            // The matcher scans the original string, so the whole tag text is replaced in the
            // result. Identical tags all change on the first find, and later finds of them have
            // nothing left to replace.
            htmlTextString = htmlTextString.replace(matcher.group(), newGroup);
        }
        return htmlTextString;
    }


    private static String processFormulaLink(String htmlTextString) {
        // Matches an img whose src is followed by other attributes including chemistry, with no #
        // inside the tag. For example, src "f.png?a=1" becomes f.png?a=1&type=chemistry, and a src
        // ending in ? gets type=chemistry with no &.
        Matcher matcher = Pattern.compile("<\\s*img\\s+src=['\"]([^>]*?)['\"]\\s+[^>#]*chemistry=['\"]([^#>]*)['\"]\\s*[/]?\\s*>\\s*(?:<\\s*/\\s*img\\s*>)*").matcher(htmlTextString);
        while (matcher.find()) {
            String group = matcher.group();
            if (matcher.groupCount() < 1) {
                continue;
            }
            String group1 = matcher.group(1);
            String group1Processed;
            if (group1.contains("?")) {
                group1Processed = group1.endsWith("?") ? group1 + "type=chemistry" : group1 + "&type=chemistry";
            } else {
                group1Processed = group1 + "?type=chemistry";
            }
            String newGroup = group.replace(group1, group1Processed);
            htmlTextString = htmlTextString.replace(matcher.group(), newGroup);
        }
        return htmlTextString;
    }

    private static String processRareWordsLink(String htmlTextString) {
        logD("开始生僻字数据处理: " + htmlTextString);
        // Requires class directly after src and a class value containing at least one H, N or T,
        // e.g. class="HNT". The src then gains class=HNT, either as its query or as an extra
        // parameter.
        Matcher matcher = Pattern.compile("<\\s*img\\s+src=['\"]([^>]*?)['\"]\\s+class=['\"]([^>]*?[HNT]{1}[^>]*?)['\"]\\s*[/]?\\s*>\\s*(?:<\\s*/\\s*img\\s*>)*").matcher(htmlTextString);
        while (matcher.find()) {
            if (matcher.groupCount() != 2) {
                continue;
            }
            String group = matcher.group();
            logD("匹配到了生僻字数据: " + group);
            String group1 = matcher.group(1);
            logD("获取到ImgURL数据: " + group1);
            String group1Processed;
            if (group1.contains("?")) {
                group1Processed = group1.endsWith("?") ? group1 + "class=HNT" : group1 + "&class=HNT";
            } else {
                group1Processed = group1 + "?class=HNT";
            }
            String newGroup = group.replace(group1, group1Processed);
            logD("处理后的标签数据: " + newGroup);
            htmlTextString = htmlTextString.replace(matcher.group(), newGroup);
        }
        logD("结束数据处理: " + htmlTextString);
        return htmlTextString;
    }

    private static String processImageTag(String htmlTextString) {
        // Matches every remaining img, marked or not, as long as no # appears between src and the
        // end of the tag.
        Matcher matcher = Pattern.compile("<\\s*img\\s+src=['\"]([^>]*?)['\"]\\s*[^>#]*[/]?\\s*>\\s*(?:<\\s*/\\s*img\\s*>)*").matcher(htmlTextString);
        StringBuffer sb = new StringBuffer();
        // appendReplacement with quoteReplacement keeps any $ or \ in the tag literal.
        while (matcher.find()) {
            String group = matcher.group();
            // Pads each img with a leading space and a trailing &nbsp; in the text.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(" " + group + "&nbsp;"));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static String getVideoIdFromUrl(String currentImgURL) {
        String result = "";
        logD("获取视频ID: getVideoIdFromUrl: " + currentImgURL);
        // The greedy first group makes the last ?vid= in the URL count, e.g. a.png?vid=9 gives 9;
        // with no match the result stays the empty string.
        Matcher matcher = Pattern.compile("(.*)\\?vid=(.*)").matcher(currentImgURL);
        while (matcher.find()) {
            if (matcher.groupCount() == 0) {
                continue;
            }
            result = matcher.group(2);
            break;
        }
        logD("获取视频ID: getVideoIdFromUrl: " + result);
        return result;
    }

    /**
     * The body is empty, so every log message in this class is dropped.
     */
    private static void logD(String msg) {
    }
}
