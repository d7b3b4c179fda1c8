package com.belnenia.yltt.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnenia.yltt.R;
import com.belnenia.yltt.entity.DrafArticleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 文章草稿列表：点击编辑，长按删除
 */
public class ArticleDraftAdapter extends BaseAdapter {
    private Activity context;
    private List<DrafArticleInfo.ArticleInfo> list;
    private OnClickListener onClickListener;
    private OnClickListener onLongClickListener;

    public ArticleDraftAdapter(Activity context, List<DrafArticleInfo.ArticleInfo> list) {
        this.context = context;
        this.list = list;
    }

    public interface OnClickListener {
        void onClickListener(int position);
    }

    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    public void setOnLongClickListener(OnClickListener l) {
        this.onLongClickListener = l;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public DrafArticleInfo.ArticleInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.incold_qa_answers_item, parent, false);
        }
        DrafArticleInfo.ArticleInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.content)).setText(plainText(info.getContent()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClickListener(position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongClickListener != null) {
                    onLongClickListener.onClickListener(position);
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * 草稿内容是 [{"type":"text","content":..},{"type":图片,..}] 的 JSON，列表只显示文字部分
     */
    static String plainText(String content) {
        if (content == null) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(content);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                if (jo != null && "text".equals(jo.optString("type"))) {
                    sb.append(jo.optString("content"));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return content;
        }
    }
}
