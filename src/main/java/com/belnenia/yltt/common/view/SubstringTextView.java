/*
 * TextView that splits text into plain runs and clickable pieces for web URLs, #topic# tags and,
 * optionally, @mentions. Each piece is colored and drawn without an underline. appendSubstrText
 * repeatedly finds the first match of the combined pattern, appends the text before it as a plain
 * span and passes the match to appendPipei, until nothing matches. Every span reports a type (0
 * plain, 1 URL, 2 topic, 3 mention, 4 show-all toggle) and its link text to the registered
 * Callbace. Matching flags must be set before appending, since their setters rebuild the combined
 * pattern.
 */
package com.belnenia.yltt.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.CustomLinkMovementMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubstringTextView extends TextView{

    Context context;
    int maxLines=5;
    public boolean isNeedMention = false;
    public boolean isNeedTopic = true;

    /**
     * A scheme followed by either a dotted host ending in a 2 to 6 letter suffix or a four-part
     * numeric address, then an optional port and path.
     */
    public String urlSite = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\" +
            ".[0-9]{1,3}\\" +
            ".[0-9]{1,3}\\" +
            ".[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";

    public String topicSite = "#(\\w+?)#";

    public String mentionSite = "@(\\w+?)(?=\\W|$)(.)";

    // 链接、话题、@ 的组合匹配规则
    public String PiPeiguize = new StringBuilder().append(urlSite).append(isNeedTopic ? "|" + topicSite : "")
            .append(isNeedMention ? "|" + mentionSite : "").toString();

    public boolean isneedshowall = false;

    public String substringText = "";

    public int viewwidth=0;

    public SubstringTextView(Context context) {
        super(context);
        this.context =context;
    }

    public SubstringTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
    }

    public void setisNeedMention(boolean isneedmention) {
        this.isNeedMention = isneedmention;
        // The combined pattern is rebuilt from the current flags. With the defaults (topic on,
        // mention off) it is the URL pattern or the topic pattern.
        this.PiPeiguize = urlSite + (isNeedTopic ? "|" + topicSite : "") + (isNeedMention ? "|" + mentionSite : "");
    }

    public void setisNeedTopic(boolean isneedtopic) {
        this.isNeedTopic = isneedtopic;
        this.PiPeiguize = urlSite + (isNeedTopic ? "|" + topicSite : "") + (isNeedMention ? "|" + mentionSite : "");
    }

    public void setviewwidth(int viewwidth) {
        this.viewwidth = viewwidth;
    }

    public  int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public void setViewMaxLines(int maxlines){
        this.maxLines=maxlines;
    }

    public void setSubstringText(String text,boolean isneedshowall){
        this.setText("");
        // Passes false as the toggle flag, so this path never appends the show-all or collapse
        // link. The caller's flag lands in isshowall, which only matters when the toggle is
        // appended.
        appendSubstrText(text, false,isneedshowall);
    }

    public void appendSubstrText(String text,boolean isneedshowall,boolean isshowall){
        this.isneedshowall = isneedshowall;
        String pipei ="";
        boolean runOK = false;
        while (!runOK) {
            pipei = getCompleteUrl(text, PiPeiguize);
            if(!pipei.equals("-1")){
                int index =text.indexOf(pipei);
                String noKey=text.substring(0, index);
                String below =text.substring(index+pipei.length(), text.length());

                if(noKey.length()!=0) {
                    this.append(setSpannableString(noKey, noKey, Color.rgb(55, 55, 55),0));
                }
                appendPipei(pipei);
                text=below;
            }else {
                runOK = true;
                // The leftover text is appended as a plain span even when it is empty.
                this.append(setSpannableString(text, text, Color.rgb(55, 55, 55),0));
            }
        }
        if(isneedshowall){
            String s = "查看全文";
            // The label is 查看全文 when isshowall is true and 收起 otherwise; clicking it reports type
            // 4.
            if(!isshowall) {
                s = "收起";
            }
            this.append(setSpannableString(s, s, getResources().getColor(R.color.sub_color), 4));
        }

        this.setHighlightColor(Color.TRANSPARENT);
        // TextView only dispatches ClickableSpan clicks when a movement method handles touches.
        // The transparent highlight hides the press background.
        this.setMovementMethod(CustomLinkMovementMethod.getInstance());
    }

    public String getCompleteUrl(String text,String pipei) {	//获取第一个匹配的字符串，没有则返回"-1"
        // The pattern is compiled on every call and matches case-insensitively. The sentinel "-1"
        // means no match.
        Pattern p = Pattern.compile(pipei, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(text);
        boolean isfind = matcher.find();
        return isfind?matcher.group():"-1";
    }



    public void appendPipei(String pipei) {
        // URL is checked before topic and mention. A URL is shown as 网页链接, while the callback
        // receives the full URL.
        if(!getCompleteUrl(pipei, urlSite).equals("-1")) {
            this.append(setSpannableString("网页链接", pipei, getResources().getColor(R.color.sub_color), 1));
            return;
        }
        if(isNeedTopic){
            if(!getCompleteUrl(pipei, topicSite).equals("-1")) {
                this.append(setSpannableString(pipei,pipei, getResources().getColor(R.color.sub_color),2));
                return ;
            }
        }
        if(isNeedMention){
            if(!getCompleteUrl(pipei, mentionSite).equals("-1")) {
                this.append(setSpannableString(pipei,pipei,getResources().getColor(R.color.sub_color),3));
                return ;
            }
        }
    }


    public SpannableString setSpannableString(String showText,final String linkText,final int color,final int type) {
        SpannableString spanString = new SpannableString(showText);
        // Applies the span color and drops the underline. On click, type and linkText go to the
        // callback, provided one is set at click time.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(false); //去除超链接的下划线
            }

            @Override
            public void onClick(View widget) {
                if (callback != null) {
                    callback.click(type,linkText);
                }
            }

        };

        // The span covers the whole string and is exclusive at both ends, so it does not spread
        // onto text appended next to it.
        spanString.setSpan(clickSpan, 0, showText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private Callbace callback;
    public void setCallback(Callbace callback) {
        this.callback = callback;
    }
    public static interface Callbace {
        public void click(int type,String text);
    }


}
