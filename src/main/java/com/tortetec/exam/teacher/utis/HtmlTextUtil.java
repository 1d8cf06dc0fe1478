/*
 * Renders question HTML into a TextView. setText first rewrites img tags in a fixed chain: video
 * tags get ?vid=<id>, rare-word tags get class=HNT and chemistry tags get type=chemistry on their
 * src URL. processImageTag then pads every img tag, and the text loses its ## markers and p tags
 * before it goes to TeacherCenterImageHtmlText. The image loader fetches each picture with Glide
 * and sizes it with glideImageWidth, which reads the markers added earlier from the URL to pick a
 * target height. Tapping an image opens the video player when its URL carries a vid, and otherwise
 * an image pager over the non-video images.
 */
package com.tortetec.exam.teacher.utis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortetec.exam.teacher.ui.activity.ImageViewPager;
import com.tortetec.exam.teacher.ui.activity.VideoPlayerTeacherActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.OnTagClickListener;
import me.wcy.htmltext.TeacherCenterImageHtmlText;

public class HtmlTextUtil {
    private static NumberFormat numberFormat	=null;

    //单个汉字的高度 行高度
    static int charHeight = 0;
    /**
     * Call this before images load. glideImageWidth reads the shared static charHeight for HNT
     * images and as the minimum height; while it is 0 those images get height 0 and so width 0.
     */
    public static void setCharSize(int charHeight) {
        HtmlTextUtil.charHeight = charHeight;
    }

    /**
     * widthDix is the available width in pixels, and scaled images are capped at widthDix - 50.
     * text must not be null, because each processing step builds a regex matcher over it.
     */
    public static void setText(final Context context, String text, TextView textView, final int widthDix) {
        // RareWordsSupport is initialised only when the context is an Activity; any other context
        // skips it.
        if (context instanceof Activity) {
            RareWordsSupport.init((Activity) context);
        }
        if(numberFormat	==null){
            numberFormat = NumberFormat.getInstance();
            numberFormat.setMinimumFractionDigits(6);
            numberFormat.setMaximumFractionDigits(6);
        }
        // Each step appends its marker to the src URL of the img tags it matches. processImageTag
        // runs last, so it pads every img tag, marked or not.
        text = processFormulaLink(processRareWordsLink(processVideoLink(text)));
        text = processImageTag(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());//不加这句代码就无法点击
        // The p regex removes <p>, </p> and <p ...> with their attributes, and also any other tag
        // whose name begins with p, since nothing has to follow the p.
        TeacherCenterImageHtmlText.from(text.replaceAll("##","").replaceAll("<(/?)p([^<>]*?)>", ""))
                .setImageLoader(new HtmlImageLoader() {
                    // Holds the width of the most recent bitmap to finish loading. It is shared by
                    // every image in this text and stays 0 until the first load completes.
                    private int imageViewWidth;
                    @Override
                    public void loadImage(String url, final Callback callback) {
                        // A path without "http" anywhere gets the fixed image host prepended; a
                        // full URL is kept as it is.
                        if(!url.contains("http")){
                            url = "http://images.example"+url;
                        }
                        // Every "_small" is removed, so /q/a_small.png becomes /q/a.png.
                        if(url.indexOf("_small")!=-1){
                            url = url.replaceAll("_small","");
                        }
                        // imgUrl keeps the class=HNT and type=chemistry markers that
                        // glideImageWidth inspects.
                        final String imgUrl = url;
                        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                // The width is stored before the callback is told, so a
                                // getMaxWidth call made during onLoadComplete already sees this
                                // image's width.
                                imageViewWidth = glideImageWidth(context,imgUrl,bitmap,widthDix);
                                callback.onLoadComplete(bitmap);
                            }
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                callback.onLoadFailed();
                            }
                        });
                    }

                    @Override
                    public int getMaxWidth() {
                        return imageViewWidth;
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
                })
                .setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onImageClick(Context context, List<String> imageList, int position) {
                        // A position past the end of the list is ignored and nothing opens.
                        if (position >= imageList.size()) {
                            return;
                        }
                        String url = imageList.get(position);
                        // processVideoLink added ?vid= to video thumbnails, so a non-empty id here
                        // means the tap opens the video player rather than the pager.
                        String vid = getVideoIdFromUrl(url);
                        if(vid!=null&&!vid.isEmpty()){//视频
                            if (context == null) return;
                            VideoPlayerTeacherActivity.launch(context, vid);
                        }else{
                            // The pager shows only plain images. Video entries are dropped from a
                            // copy, and newPosition moves back once for each video before the
                            // tapped one. For example, [v, a, v, b] with position 3 gives [a, b]
                            // and index 1.
                            List<String> newList = new ArrayList<>(imageList);
                            int newPosition = position;
                            for (int i = 0, len = imageList.size(); i < len; i++) {
                                url = imageList.get(i);
                                vid = getVideoIdFromUrl(url);
                                if(vid!=null&&!vid.isEmpty()){
                                    if (i < position) {
                                        --newPosition;
                                    }
                                    // remove(Object) drops the first equal entry, so duplicate
                                    // video URLs are removed one per loop pass.
                                    newList.remove(imageList.get(i));
                                }
                            }
                            // The pager receives its list and index through static setters, so
                            // both must be set before the activity starts.
                            ImageViewPager.setImageList(newList);
                            ImageViewPager.setCurrentIndex(newPosition);
                            context.startActivity(new Intent(context, ImageViewPager.class));
                        }
                        return;
                    }

                    @Override
                    public void onLinkClick(Context context, String url) {
                    }
                })
                .into(textView);
    }

    //计算Glide加载图片的宽度
    public static int glideImageWidth(Context context,String img, Bitmap bitmap,int widthDix) {
        // Keeps the aspect ratio at a chosen height. HNT images use charHeight and chemistry
        // images use 25dp. Other images taller than 25dp are scaled to 25dp, capped at widthDix -
        // 50, and images shorter than charHeight are raised to it. The rest keep their own width.
        float imgWidth = bitmap.getWidth();
        float imgHeight = bitmap.getHeight();
        int defHeight=0;
        if(img.contains("class=HNT")){
            defHeight = charHeight;
        }else{
            defHeight= AppUtils.dip2px(context,25);
            if(!img.contains("type=chemistry")){
                if(imgHeight > defHeight){
                    //通过计算得到的宽度
                    int initW =  Math.round(imgWidth / (imgHeight / defHeight*100000/100000));
                    // With widthDix 600, any scaled width above 550 comes back as 550.
                    if(initW > widthDix -50){
                        return Math.round(widthDix -50);
                    }else{
                        return initW;
                    }
                }else if (imgHeight < charHeight){ //如果图片的高度小于文字的行高则设置图片的最小高度 = 行高
                    // This branch is reached only when the image is at most 25dp tall. With
                    // charHeight 40, a 30x20 bitmap ends as 30*40/20 = 60 wide.
                    defHeight = charHeight;
                }else{
                    return (int)imgWidth;
                }
            }
        }
        // Shared exit for HNT, chemistry and short images. The float width keeps the division
        // exact until the cast; for example, chemistry at 50px with a 120x60 bitmap gives 100.
        return  (int)(imgWidth * defHeight / imgHeight);
    }
    //导入视频处理
    private static String processVideoLink(String sourceLink) {
        // Matches an img whose src is directly followed by video-id, plus any trailing </img>. For
        // example, src="/v/c.jpg" video-id="9" becomes src="/v/c.jpg?vid=9".
        String regChinese = "<\\s*img\\s+src=\"([^>]*?)\"\\s+video-id=\"([^>]*?)\"\\s*[/]?>(?:"
                + "<\\s*/\\s*img\\s*>)*";//img的正则表达式
        Pattern pattern = Pattern.compile(regChinese);
        Matcher matcher = pattern.matcher(sourceLink);
        while (matcher.find()) {
            if (matcher.groupCount() == 2) {
                String imgTag = matcher.group();
                String imgUrl = matcher.group(1);
                String vid = matcher.group(2);
                if (vid != null && !vid.isEmpty()) {
                    // String.replace swaps every copy of the URL inside the tag, then every
                    // identical tag in the text. The matcher keeps scanning the original string,
                    // so its positions stay valid while sourceLink is reassigned.
                    String imgTagNew = imgTag.replace(imgUrl, imgUrl + "?vid=" + vid);
                    sourceLink = sourceLink.replace(matcher.group(), imgTagNew);
                }
            }
        }
        return sourceLink;
    }
    private static String processFormulaLink(String imgTag) {
        // Matches img tags with a chemistry attribute after src whose text holds no # or >. It
        // appends type=chemistry to src with a ?, a & or no separator, depending on whether the
        // URL already has a query or ends in ?.
        String regChinese = "<\\s*img\\s+src=['\"]([^>]*?)['\"]\\s+[^>#]*chemistry=['\"]([^#>]*)['\"]\\s*[/]?\\s*>"
                + "\\s*(?:<\\s*/\\s*img\\s*>)*";
        Pattern pattern = Pattern.compile(regChinese);
        Matcher matcher = pattern.matcher(imgTag);
        while (matcher.find()) {
            String tagName = matcher.group();
            int groupCount = matcher.groupCount();
            if (groupCount < 1) {
                continue;
            }
            String imgUrl = matcher.group(1);
            // a.png becomes a.png?type=chemistry, and a.png?vid=3 becomes
            // a.png?vid=3&type=chemistry.
            String tagNameNew = tagName.replace(imgUrl, imgUrl
                    + (imgUrl.contains("?") ? imgUrl.endsWith("?") ? "type=chemistry" : "&type=chemistry" : "?type=chemistry"));
            imgTag = imgTag.replace(matcher.group(), tagNameNew);
        }
        return imgTag;
    }

    private static String processRareWordsLink(String imgTag) {
        logD("开始生僻字数据处理: " + imgTag);
        // Matches img tags whose class attribute, right after src, contains at least one of the
        // uppercase letters H, N or T. It appends class=HNT to src with the same separator rule as
        // processFormulaLink.
        String regChinese = "<\\s*img\\s+src=['\"]([^>]*?)['\"]\\s+class=['\"]([^>]*?[HNT]{1}[^>]*?)['\"]\\s*[/]?\\s*>"
                + "\\s*(?:<\\s*/\\s*img\\s*>)*";//img的正则表达式
        Pattern pattern = Pattern.compile(regChinese);
        Matcher matcher = pattern.matcher(imgTag);
        while (matcher.find()) {
            if (matcher.groupCount() == 2) {
                String tagName = matcher.group();
                logD("匹配到了生僻字数据: " + tagName);
                String imgUrl = matcher.group(1);
                logD("获取到ImgURL数据: " + imgUrl);
                String tagNameNew = tagName.replace(imgUrl, imgUrl
                        + (imgUrl.contains("?") ? imgUrl.endsWith("?") ? "class=HNT" : "&class=HNT" : "?class=HNT"));
                logD("处理后的标签数据: " + tagNameNew);
                imgTag = imgTag.replace(matcher.group(), tagNameNew);
            }
        }
        logD("结束数据处理: " + imgTag);
        return imgTag;
    }

    /**
     * Puts a space before every img tag and &nbsp; after it.
     */
    private static String processImageTag(String imgTag) {
        String regChinese = "<\\s*img\\s+src=['\"]([^>]*?)['\"]\\s*[^>#]*[/]?\\s*>"
                + "\\s*(?:<\\s*/\\s*img\\s*>)*";//img的正则表达式
        Pattern pattern = Pattern.compile(regChinese);
        Matcher matcher = pattern.matcher(imgTag);
        // quoteReplacement makes appendReplacement copy the tag literally, so a $ or \ in a URL is
        // not read as a group reference. appendTail adds the text after the last match.
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String tagName = matcher.group();
            tagName = " " + tagName + "&nbsp;";
            matcher.appendReplacement(sb, Matcher.quoteReplacement(tagName));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    /**
     * Returns the text after the last "?vid=" in a URL or relative path, and "" when there is none.
     * It never returns null.
     */
    private static String getVideoIdFromUrl(String url) {
        // The greedy first group runs to the last ?vid=, so a?vid=1?vid=2 yields 2. Any later text
        // such as &class=HNT stays in the returned id, and . does not cross line breaks.
        String regex = "(.*)\\?vid=(.*)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);
        while (matcher.find()) {
            if (matcher.groupCount() != 0)
                return matcher.group(2);
        }
        return "";
    }

    private static void logD(String message) {
    }
}
