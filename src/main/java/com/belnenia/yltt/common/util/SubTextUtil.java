/*
 * Shows post text in a TextView cut to its maxLines, ending with "..." and a two-character
 * show-all or collapse label, and turns URLs and #topics# (optionally @mentions) into clickable
 * spans. setSubstringText sets the full text and waits for one layout pass to learn the line
 * breaks, then calls appendSubstrText with either the cut or the full text. appendSubstrText
 * repeatedly takes the first match from getCompleteUrl, appends the plain text before it, lets
 * appendPipei style the match, and continues with the rest. Every span reports taps through the
 * single callback, using the type codes listed on Callbacek.
 */
package com.belnenia.yltt.common.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 头条显示更多的 适配出 @  #  连接 的内容
 */
public class SubTextUtil {

    /**
     * May stay null; every click handler checks it, so taps simply do nothing until setCallback is
     * called.
     */
    private Callbacek callback;

    /**
     * 是否需要添加标签
     */
    public boolean isNeedMention = false;
    /**
     * 是否需要添加#
     */
    public boolean isNeedTopic = true;

    /**
     * Matches an http, ftp or https URL whose host is a domain name or a dotted IPv4 address, with
     * an optional port and path.
     */
    public String urlSite = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
    /**
     * The lazy quantifier takes the shortest run of word characters between two '#' signs, e.g.
     * "#abc#" in "#abc#def#".
     */
    public String topicSite = "#(\\w+?)#";
    public String mentionSite = "@(\\w+?)(?=\\W|$)(.)";
    /**
     * Built once when the instance is created, from the flag defaults, so it is url|topic;
     * changing isNeedTopic or isNeedMention later does not rebuild it.
     */
    public String PiPeiguize = urlSite + (isNeedTopic ? ("|" + topicSite) : "") + (isNeedMention ? ("|" + mentionSite) : "");


    public void setSubstringText(final TextView tv, final String text, final boolean isShowAll) {

        // The full text is set first so that the layout measured in the listener reflects the
        // uncut text.
        tv.setText(text);
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes it run only once; the removal method was renamed in
                // API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= 16) {
                    tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Without a layout nothing is appended, and the full text set above remains as
                // plain, unstyled text.
                Layout lay = tv.getLayout();
                if (lay != null) {
                    if (lay.getLineCount() > tv.getMaxLines()) {
                        // End and start offsets of the last line allowed by maxLines, used to
                        // decide where to cut.
                        int lineEndIndex = lay.getLineEnd(tv.getMaxLines() - 1);
                        int lineStart = lay.getLineStart(tv.getMaxLines() - 1);
                        // If that last line is longer than 7 characters, the cut is moved 7
                        // characters back to leave room for "..." and the label; e.g. a line
                        // spanning 40..60 gives 53, while one spanning 40..45 keeps 45.
                        int subcount = lineEndIndex - lineStart > 7 ? lineEndIndex - 7 : lineEndIndex;

                        String subtext;
                        // Guards substring against a cut offset beyond the text.
                        if (text.length() > subcount) {
                            subtext = text.subSequence(0, subcount) + "...";
                        } else {
                            subtext = text;
                        }
                        appendSubstrText(tv, subtext, true, isShowAll);
                    } else {
                        // The text fits, so it is rendered without ellipsis or label.
                        appendSubstrText(tv, text, false, false);
                    }
                }

            }
        });
    }

    public void appendSubstrText(final TextView tv, String text, boolean isneedshowall, boolean isshowall) {
        // Clears the view because every piece below is added with append.
        tv.setText("");

        boolean runOK = false;

        // Each pass consumes the first match and the text before it; the loop ends once no match
        // remains.
        while (!runOK) {
            final String pipei = getCompleteUrl(text, PiPeiguize);
            if (!pipei.equals("-1")) {
                // split on the matched text literally, only at its first occurrence
                String[] split = text.split(Pattern.quote(pipei), 2);
                // A split with limit 2 always has at least one element. For "see #a# now",
                // split[0] is "see " and split[1] is " now".
                if (split.length != 0) {
                    SpannableString spanString = new SpannableString(split[0]);
                    // Plain text is clickable too, drawn dark gray without underline, and reports
                    // type 0 with empty content.
                    spanString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.rgb(55, 55, 55));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            if (callback != null) {
                                callback.click(0, "");
                            }
                        }
                    }, 0, split[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.append(spanString);
                }
                // The matched text itself is handled separately, between the prefix and the
                // remainder.
                appendPipei(tv, pipei);
                text = "";
                // With limit 2 there is at most one remaining piece, so this just takes what
                // followed the match (or "" when nothing did).
                for (int i = 1; i < split.length; i++) {
                    text += split[i];
                }

            } else {
                runOK = true;
                // Whatever is left after the last match, possibly an empty string, is appended as
                // a plain clickable span.
                SpannableString spanString = new SpannableString(text);
                spanString.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.rgb(55, 55, 55));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        if (callback != null) {
                            callback.click(0, "");
                        }
                    }
                }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.append(spanString);
            }
        }

        if (isneedshowall) {
            // Both labels are two characters long, which the fixed span range 0..2 relies on; a
            // tap reports type 4.
            SpannableString spanString = new SpannableString(isshowall ? "全文" : "收起");
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                }

                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.click(4, "");
                    }
                }
            }, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(spanString);
        }

        // A transparent highlight hides the tap background, and LinkMovementMethod is required for
        // ClickableSpan.onClick to fire.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 获取 文本中的 匹配到的 数据  匹配不到 的话 返回 －1
     */
    public String getCompleteUrl(String text, String pipei) {
        // The pattern is compiled on every call and matches case-insensitively; only the first
        // match is returned, with "-1" serving as the no-match marker.
        Pattern p = Pattern.compile(pipei, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(text);
        boolean isfind = matcher.find();
        return isfind ? matcher.group() : "-1";

    }

    /**
     * 添加 @ 和链接 和 #
     */
    public void appendPipei(TextView tv, final String pipei) {
        // URLs are tested first, and the link is displayed as the fixed four-character label
        // "网络链接" while the real URL is passed to the callback with type 1.
        if (!getCompleteUrl(pipei, urlSite).equals("-1")) {
            //设置网络链接
            SpannableString spanString = new SpannableString("网络链接");
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        callback.click(1, pipei);
                    }
                }
            }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(spanString);
        } else if (isNeedTopic && !getCompleteUrl(pipei, topicSite).equals("-1")) {
            SpannableString spanString = new SpannableString(pipei);
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        // Topics show their own text, including both '#', and report type 2 with
                        // that text.
                        callback.click(2, pipei);
                    }
                }
            }, 0, pipei.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(spanString);
        } else if (isNeedMention && !getCompleteUrl(pipei, mentionSite).equals("-1")) {
            SpannableString spanString = new SpannableString(pipei);
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (callback != null) {
                        // Mentions report type 3 with the matched text, which includes the extra
                        // trailing character from mentionSite.
                        callback.click(3, pipei);
                    }
                }
            }, 0, pipei.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.append(spanString);
        }

    }

    public void setCallback(Callbacek callback) {
        this.callback = callback;
    }

    public interface Callbacek {
        /**
         * 0 代表文字   1代表 网络链接   2 代表 话题链接   3代表 标识的人  4 是否全文
         */
        void click(int type, String content);
    }
}
