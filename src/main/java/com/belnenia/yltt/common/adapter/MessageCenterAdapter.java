/*
 * Feeds an Android list view with message-center rows, showing each message's date and a text line
 * with its own tap action. getView inflates a row or reuses a recycled one, caching its two
 * TextViews in a ViewHolder stored as the row's tag, then hands off to bindData. bindData switches
 * on the message's type string to choose the text and the listener, routing most types through
 * parseMesage, which joins user name, phrase and content and greys the phrase via
 * setColorTextContent. Every listener builds an Intent flagged FLAG_ACTIVITY_NEW_TASK and starts
 * it from the stored context, passing the message's jump id or URL as extras.
 */
package com.belnenia.yltt.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.activity.AutnenticationFailureActivity;
import com.belnenia.yltt.activity.CertifiedSuccessfulActivity;
import com.belnenia.yltt.activity.QAAnswerDetialActivity;
import com.belnenia.yltt.activity.QAQDetailActivity;
import com.belnenia.yltt.activity.QAUsercenterActivity;
import com.belnenia.yltt.activity.RenZhengActivity;
import com.belnenia.yltt.activity.ShenHeZhuangTaiActivity;
import com.belnenia.yltt.activity.VideoCommentActivity;
import com.belnenia.yltt.activity.VideoDetailActivity;
import com.belnenia.yltt.activity.WebViewActivity;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.StatisticsConfig;
import com.belnenia.yltt.entity.MessageCenterInfo;
import com.belnenia.yltt.find.activity.CompanyInformationActivity;
import com.belnenia.yltt.find.activity.MyMsgInfoActivity;

import java.util.List;

/**
 * Rows are read straight from the list handed to the constructor, so getCount and getView reflect
 * that list object as it stands when the list view asks.
 */
public class MessageCenterAdapter extends BaseAdapter {

    /**
     * Held by reference; a null list makes getCount throw NullPointerException.
     */
    private final List<MessageCenterInfo> lists;
    /**
     * Used both to inflate rows and to start activities; the NEW_TASK flag added to every Intent
     * lets startActivity work even when this is not an Activity context.
     */
    private Context mContext;

    public MessageCenterAdapter(Context context, List<MessageCenterInfo> list) {
        mContext = context;
        this.lists = list;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available, so a fresh one is inflated and
        // its views are looked up once and cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_message_center, null);
            holder.date = convertView.findViewById(R.id.tv_date);
            holder.text = convertView.findViewById(R.id.tv_message);
            convertView.setTag(holder);
        } else {
            // Recycled rows reuse the cached holder, avoiding repeated findViewById calls while
            // scrolling.
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so every field set by bindData must be
        // reset there, as the listener and text are below.
        bindData(position, holder, convertView);
        return convertView;
    }

    private void bindData(int position, ViewHolder holder, View view) {

        final MessageCenterInfo messageInfo = lists.get(position);
        holder.date.setText(messageInfo.getCreatedDate());
        // Logs the type of every bound row at error level, once per getView call.
        LogUtil.e("messageInfo:" + messageInfo.getMsgType());
        // recycled rows must not keep the click action of a previous message
        view.setOnClickListener(null);
        holder.text.setText("");
        // A switch on a null String throws NullPointerException, so msgType must be non-null.
        // Types not listed here, such as "2", show no message text and set no click action.
        switch (messageInfo.getMsgType()) {

            // Type "0" shows the content only and stays unclickable, because the listener was
            // cleared above.
            case "0":
                holder.text.setText(messageInfo.getContent());
                break;
            case "1":
                holder.text.setText(messageInfo.getContent());
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(mContext, VideoDetailActivity.class);
                        // The jump id is passed as the article id for the video detail screen.
                        i.putExtra("article_id", messageInfo.getJumpId());
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                    }
                });
                break;
            case "3":
                holder.text.setText(messageInfo.getContent());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent(mContext, WebViewActivity.class);
                        // Type "3" uses the jump URL instead of the jump id, opening it in the web
                        // view screen.
                        i.putExtra("url", messageInfo.getJumpUrl());
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                    }
                });
                break;
            case "4"://关注了你

                // The suffix is five characters, a leading space plus four, which is why end4 adds
                // 5 below.
                holder.text.setText(messageInfo.getUserName() + " 关注了你");
                int start4 = messageInfo.getUserName().length();
                // For a name "Ann" the span runs from 3 to 8, covering the whole suffix and ending
                // exactly at the text length; a null user name throws here.
                int end4 = messageInfo.getUserName().length() + 5;
                setColorTextContent(holder.text, start4, end4);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent it = new Intent(mContext, QAUsercenterActivity.class);
                        it.putExtra("userId", messageInfo.getJumpId());
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The statistics event is recorded before the user page is started.
                        StatisticsConfig.doEvent(mContext, StatisticsConfig.USERPAGE);
                        mContext.startActivity(it);
                    }
                });

                break;
            case "5":
                // Types "5", "6" and "11" share the same action: record a statistics event, then
                // open the question detail with the jump id as ask_id and an empty ask_count.
                parseMesage(holder, view, messageInfo, " 回答了你邀请的问题 ", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsConfig.doEvent(mContext, StatisticsConfig.CLUB_POST_ARTICLE);
                        Intent i = new Intent(mContext, QAQDetailActivity.class);
                        i.putExtra("ask_id", messageInfo.getJumpId());
                        i.putExtra("ask_count", "");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                    }
                });

                break;
            case "6":
                parseMesage(holder, view, messageInfo, " 邀请您回答提问 ", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsConfig.doEvent(mContext, StatisticsConfig.CLUB_POST_ARTICLE);
                        Intent i = new Intent(mContext, QAQDetailActivity.class);
                        i.putExtra("ask_id", messageInfo.getJumpId());
                        i.putExtra("ask_count", "");
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                    }
                });

                break;

            case "7":

                // Types "7", "8" and "12" open the answer detail screen, with the jump id passed
                // as answerid.
                parseMesage(holder, view, messageInfo, " 回答了你提出的问题 ", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e("onclick 7 " + messageInfo);
                        Intent it2 = new Intent(mContext, QAAnswerDetialActivity.class);
                        it2.putExtra("answerid", messageInfo.getJumpId());
                        it2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it2);

                    }
                });

                break;
            case "8":

                parseMesage(holder, view, messageInfo, " 回答了你关注的问题 ", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent it2 = new Intent(mContext, QAAnswerDetialActivity.class);
                        it2.putExtra("answerid", messageInfo.getJumpId());
                        it2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it2);
                    }
                });
                break;
            case "9":
                // Opens the comment screen in Q&A mode with is_open false, using the jump id as
                // the article id.
                parseMesage(holder, view, messageInfo, " 评论了你的回答 ", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent it1 = new Intent(mContext, VideoCommentActivity.class);
                        it1.putExtra("isQA", true);
                        it1.putExtra("is_open", false);
                        it1.putExtra("article_id", messageInfo.getJumpId());
                        it1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it1);
                    }
                });

                break;
            case "10":
                // Types "10" and "14" open the video detail with isLoadCurrentPage true, unlike
                // type "1", which omits that extra.
                parseMesage(holder, view, messageInfo, " 更新了一篇文章 ", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, VideoDetailActivity.class);
                        it.putExtra("article_id", messageInfo.getJumpId());
                        it.putExtra("isLoadCurrentPage", true);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it);
                    }
                });
                break;
            case "11"://提出了一个新问题
                parseMesage(holder, view, messageInfo, " 提出了一个新问题 ", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsConfig.doEvent(mContext, StatisticsConfig.CLUB_POST_ARTICLE);

                        Intent it = new Intent(mContext, QAQDetailActivity.class);
                        it.putExtra("ask_id", messageInfo.getJumpId());
                        it.putExtra("ask_count", "");
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it);
                    }
                });
                break;
            case "12":
                parseMesage(holder, view, messageInfo, " 赞同了你的回答 ", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it2 = new Intent(mContext, QAAnswerDetialActivity.class);
                        it2.putExtra("answerid", messageInfo.getJumpId());
                        it2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it2);
                    }
                });
                break;
            case "13":

                // With an empty phrase the text is just name plus content, and the grey span is
                // zero-length.
                parseMesage(holder, view, messageInfo, "", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The authentication state is read when the row is tapped, not when it is
                        // bound, so the screen chosen follows the user's current state.
                        int type = MyApplication.getCurrentUser().getIs_authentication();
                        Intent i = null;
                        // Each of the values 0 to 3 picks one screen; any other value leaves i
                        // null and the tap does nothing.
                        if (type == 0) {
                            i = new Intent(mContext, RenZhengActivity.class);
                        } else if (type == 1) {
                            i = new Intent(mContext, CertifiedSuccessfulActivity.class);
                        } else if (type == 2) {
                            i = new Intent(mContext, AutnenticationFailureActivity.class);
                        } else if (type == 3) {
                            i = new Intent(mContext, ShenHeZhuangTaiActivity.class);
                        }
                        if (i != null) {
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                        }
                    }
                });

                break;
            case "14":

                // This phrase has no leading space, so it directly follows the user name, and its
                // seven characters are greyed.
                parseMesage(holder, view, messageInfo, "文章被评论了 ", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, VideoDetailActivity.class);
                        it.putExtra("article_id", messageInfo.getJumpId());
                        it.putExtra("isLoadCurrentPage", true);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(it);
                    }
                });
                break;
            case "15":

                // Passing the content as the phrase makes parseMesage skip the second copy of the
                // content, so the text is name plus content with the content greyed.
                parseMesage(holder, view, messageInfo, messageInfo.getContent(),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The success check runs first, so content containing both words
                                // opens the success screen; content containing neither makes the
                                // tap do nothing.
                                if (messageInfo.getContent().contains("成功")) {
                                    Intent it = new Intent(mContext, CertifiedSuccessfulActivity.class);
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(it);
                                } else if (messageInfo.getContent().contains("失败")) {
                                    Intent it = new Intent(mContext, AutnenticationFailureActivity.class);
                                    // Only this path passes type 1 to the failure screen; type
                                    // "13" starts it without that extra.
                                    it.putExtra("type", 1);
                                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(it);
                                }
                            }
                        });
                break;
            case "16":

                // Same text layout as type "15"; the tap opens the message info screen with no
                // extras.
                parseMesage(holder, view, messageInfo, messageInfo.getContent(),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(mContext, MyMsgInfoActivity.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(it);
                            }
                        });
                break;

            case "17":

                // Same text layout again; the tap opens the company information screen with no
                // extras.
                parseMesage(holder, view, messageInfo, messageInfo.getContent(),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(mContext, CompanyInformationActivity.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(it);
                            }
                        });
                break;
        }
    }

    /**
     * Builds the text as user name, then string, then content unless it equals string, and greys
     * only the string part. For
     * case "9" with the name "Tom", string is 9 chars, so the span is 3 to 12 and the content
     * keeps the default colour. For an empty string the span is zero-length and nothing turns
     * grey. The user name and content must be non-null, or length() and concat() throw
     * NullPointerException.
     */
    private void parseMesage(ViewHolder holder, View view, MessageCenterInfo messageInfo, String string, OnClickListener listener) {

        holder.text.setText(messageInfo.getUserName().concat(string).concat(string.equals(messageInfo.getContent()) ? "" : messageInfo.getContent()));
        int start = messageInfo.getUserName().length();
        int end = messageInfo.getUserName().length() + string.length();
        setColorTextContent(holder.text, start, end);
        // Replaces the null listener set at the start of bindData with this type's action.
        view.setOnClickListener(listener);
    }

    /**
     * Rebuilds the text from its plain string, so any span already on the TextView is dropped and
     * only this one grey span remains; start and end must satisfy 0 <= start <= end <= text length
     * or setSpan throws.
     */
    public void setColorTextContent(TextView textView, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#999999"));//设置颜色
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at either
        // edge.
        style.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
    }

    /**
     * Static so holders keep no reference to the adapter; one holder is tied to each inflated row
     * through its tag.
     */
    static class ViewHolder {
        public TextView date, text;
    }

}
